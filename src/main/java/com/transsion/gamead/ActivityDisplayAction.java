package com.transsion.gamead;

import android.app.Activity;

/**
 * Queued task that shows an activity ad through AdManager, moving to the main thread if needed.
 */
final class ActivityDisplayAction implements AdTask {
    final Activity activity;
    final GameAdListener listener;
    final GameAdDisplayCallback callback;

    ActivityDisplayAction(Activity activity, GameAdListener listener, GameAdDisplayCallback callback) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void perform(AdManager manager) {
        manager.showActivityAdOnMain(activity, listener, callback);
    }
}
