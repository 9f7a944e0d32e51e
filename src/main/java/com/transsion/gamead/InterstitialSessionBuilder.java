/*
 * Builds a GameInterstitialAd. With an activity, it returns the per-activity session cached by
 * AdLifecycleObserver, so a listener set here is ignored if a session already exists. With a null
 * activity, it creates a new session that is not cached.
 */
package com.transsion.gamead;

import androidx.fragment.app.FragmentActivity;

public class InterstitialSessionBuilder {

    private final FragmentActivity activity;

    private GameAdListener listener;

    public InterstitialSessionBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public GameInterstitialAd build() {

        if (activity == null) {
            return new GameInterstitialAd(null, listener);
        }

        return AdLifecycleObserver.getInterstitialSession(activity, listener);

    }

    public InterstitialSessionBuilder setListener(GameAdListener listener) {
        this.listener = listener;
        return this;
    }

}
