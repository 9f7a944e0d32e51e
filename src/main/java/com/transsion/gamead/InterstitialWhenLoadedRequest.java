/*
 * Keeps the activity and display callback of a show that does not wait for a load. perform passes
 * them to tryShowInterstitial, which InterstitialTest shows reporting failure -3 when nothing is
 * loaded.
 */
package com.transsion.gamead;

import androidx.fragment.app.FragmentActivity;

/**
 * Queued task that shows an interstitial only if it is already loaded, via
 * AdManager.tryShowInterstitial.
 */
final class InterstitialWhenLoadedRequest implements AdTask {
    final FragmentActivity activity;
    final GameAdDisplayCallback callback;

    InterstitialWhenLoadedRequest(FragmentActivity activity, GameAdDisplayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void perform(AdManager manager) {
        manager.tryShowInterstitial(activity, callback);
    }
}
