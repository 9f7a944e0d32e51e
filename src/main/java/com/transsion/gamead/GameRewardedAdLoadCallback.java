/*
 * Callback for rewarded load results, with empty default hooks for success and failure.
 */
package com.transsion.gamead;

public class GameRewardedAdLoadCallback implements AdErrorCodes {

    public void onRewardedAdFailedToLoad(int errorCode) {
    }

    public void onRewardedAdLoaded() {
    }

}
