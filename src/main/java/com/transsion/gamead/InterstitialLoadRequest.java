/*
 * Keeps an interstitial load's activity and listener until an AdManager is at hand. perform then
 * hands both to loadInterstitial, which reports the outcome to that listener.
 */
package com.transsion.gamead;

import androidx.fragment.app.FragmentActivity;

/**
 * Queued task that asks AdManager to load an interstitial for the activity and report results to
 * the listener.
 */
final class InterstitialLoadRequest implements AdTask {
    final FragmentActivity activity;
    final GameAdListener listener;

    InterstitialLoadRequest(FragmentActivity activity, GameAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void perform(AdManager manager) {
        manager.loadInterstitial(activity, listener);
    }
}
