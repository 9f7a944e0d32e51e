/*
 * Task behind AdHelper.showRewardWhenLoaded: perform forwards the activity and the possibly null
 * display callback to AdManager.tryShowRewarded instead of showRewarded.
 */
package com.transsion.gamead;

import androidx.fragment.app.FragmentActivity;

final class RewardWhenLoadedRequest implements AdTask {

    final FragmentActivity activity;

    final GameAdDisplayCallback callback;

    RewardWhenLoadedRequest(FragmentActivity activity, GameAdDisplayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void perform(AdManager manager) {
        manager.tryShowRewarded(activity, callback);
    }

}
