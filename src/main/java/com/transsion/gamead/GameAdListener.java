/*
 * Ad lifecycle listener whose seven methods are empty defaults, so subclasses override just the
 * events they handle.
 */
package com.transsion.gamead;

public class GameAdListener implements AdErrorCodes {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

}
