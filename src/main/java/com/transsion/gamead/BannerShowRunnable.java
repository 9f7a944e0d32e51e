/*
 * Carries the manager and the arguments of one banner show, so that run, on whatever thread the
 * runnable is posted to, calls AdManager.showBanner with them unchanged.
 */
package com.transsion.gamead;

import android.app.Activity;

/**
 * Posted by showBannerOnMain so the banner is built and shown on the main thread when the call
 * came from another thread.
 */
class BannerShowRunnable implements Runnable {
    /**
     * The manager is kept as a field because Runnable.run takes no arguments, unlike
     * AdTask.perform.
     */
    final AdManager manager;
    final Activity activity;
    final GameAdListener listener;
    final GameAdDisplayCallback callback;

    BannerShowRunnable(AdManager manager, Activity activity, GameAdListener listener, GameAdDisplayCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.showBanner(activity, listener, callback);
    }
}
