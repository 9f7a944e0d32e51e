/*
 * Broadcast receiver tied to one AdProcessActivity; any broadcast it receives finishes that
 * activity, whatever the intent holds.
 */
package com.transsion.gamead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver {
    final AdProcessActivity activity;

    ActivityFinishReceiver(AdProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
