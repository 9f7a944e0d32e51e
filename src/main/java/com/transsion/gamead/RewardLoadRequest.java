/*
 * Task that carries a rewarded load. When AdManager performs it, the stored activity and both
 * callbacks are passed to loadRewarded; either callback may be null when it comes from the shorter
 * AdHelper overloads.
 */
package com.transsion.gamead;

import androidx.fragment.app.FragmentActivity;

final class RewardLoadRequest implements AdTask {

    final FragmentActivity activity;

    final GameRewardedAdLoadCallback loadCallback;

    final GameRewardedAdCallback rewardCallback;

    RewardLoadRequest(FragmentActivity activity, GameRewardedAdLoadCallback loadCallback, GameRewardedAdCallback rewardCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void perform(AdManager manager) {
        manager.loadRewarded(activity, loadCallback, rewardCallback);
    }

}
