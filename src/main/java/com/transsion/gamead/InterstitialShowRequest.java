/*
 * Keeps the activity and display callback of one interstitial show. perform passes them to
 * AdManager.showInterstitial, which InterstitialTest shows opening a loading screen when no ad is
 * loaded yet.
 */
package com.transsion.gamead;

import androidx.fragment.app.FragmentActivity;

/**
 * Queued task that shows an interstitial, loading it first if needed, via
 * AdManager.showInterstitial.
 */
final class InterstitialShowRequest implements AdTask {
    final FragmentActivity activity;
    final GameAdDisplayCallback callback;

    InterstitialShowRequest(FragmentActivity activity, GameAdDisplayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void perform(AdManager manager) {
        manager.showInterstitial(activity, callback);
    }
}
