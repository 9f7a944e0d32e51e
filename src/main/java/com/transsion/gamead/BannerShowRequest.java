/*
 * Holds one banner show call, with its activity, listener and display callback, until an AdManager
 * is at hand. perform then passes all three to showBannerOnMain, which decides whether the banner
 * must be shown on the main thread.
 */
package com.transsion.gamead;

import android.app.Activity;

/**
 * Queued task that shows a banner through AdManager, moving to the main thread if needed.
 */
final class BannerShowRequest implements AdTask {
    final Activity activity;
    final GameAdListener listener;
    final GameAdDisplayCallback callback;

    BannerShowRequest(Activity activity, GameAdListener listener, GameAdDisplayCallback callback) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void perform(AdManager manager) {
        manager.showBannerOnMain(activity, listener, callback);
    }
}
