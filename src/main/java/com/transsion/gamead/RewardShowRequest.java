/*
 * Task behind AdHelper.showReward: perform passes the stored activity and display callback, which
 * is null when none was given, to AdManager.showRewarded.
 */
package com.transsion.gamead;

import androidx.fragment.app.FragmentActivity;

final class RewardShowRequest implements AdTask {

    final FragmentActivity activity;

    final GameAdDisplayCallback callback;

    RewardShowRequest(FragmentActivity activity, GameAdDisplayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void perform(AdManager manager) {
        manager.showRewarded(activity, callback);
    }

}
