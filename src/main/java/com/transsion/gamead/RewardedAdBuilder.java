/*
 * Collects optional load and reward callbacks for one activity and produces the rewarded
 * controller in build().
 */
package com.transsion.gamead;

import androidx.fragment.app.FragmentActivity;

public class RewardedAdBuilder {
    private final FragmentActivity activity;
    private GameRewardedAdLoadCallback loadCallback;
    private GameRewardedAdCallback rewardCallback;

    public RewardedAdBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public RewardedAdBuilder setLoadCallback(GameRewardedAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        return this;
    }

    public RewardedAdBuilder setRewardCallback(GameRewardedAdCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
        return this;
    }

    public RewardedAdWrapper build() {
        // A null activity yields a new wrapper whose constructor reports ERROR_ACTIVITY_GONE to
        // loadCallback at once. Otherwise the wrapper comes from
        // AdLifecycleObserver.getRewardSession.
        if (activity == null) {
            return new RewardedAdWrapper(null, loadCallback, rewardCallback);
        }
        return AdLifecycleObserver.getRewardSession(activity, loadCallback, rewardCallback);
    }
}
