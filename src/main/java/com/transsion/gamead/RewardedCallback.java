/*
 * Callback for one RewardedAd.show call; it settles the wrapper's pendingCallback and forwards
 * each event to the wrapper's rewardCallback. The pending caller is told of success when the ad
 * opens but is kept, so the same caller later receives the reward. Closing the ad clears the
 * pending caller and starts a new load.
 */
package com.transsion.gamead;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

class RewardedCallback extends RewardedAdCallback {
    final RewardedAdWrapper owner;

    RewardedCallback(RewardedAdWrapper wrapper) {
        owner = wrapper;
    }

    @Override
    public void onRewardedAdOpened() {
        if (RewardedAdWrapper.verboseLogging)
            Log.v("GameRewardedAd", "onRewardedAdOpened()-> ");

        GameAdDisplayCallback callback = owner.pendingCallback;
        if (callback != null) {
            callback.successful();
        }
        if (owner.rewardCallback != null) {
            owner.rewardCallback.onRewardedAdOpened();
        }
    }

    @Override
    public void onRewardedAdClosed() {
        if (RewardedAdWrapper.verboseLogging)
            Log.v("GameRewardedAd", "onRewardedAdClosed()-> ");

        if (owner.rewardCallback != null) {
            owner.rewardCallback.onRewardedAdClosed();
        }

        // re-load ad
        owner.loading = false;
        owner.pendingCallback = null;
        // Clearing loading above lets loadRewardedAd request the new ad. The activity is non-null
        // here because doShow creates this callback only when it has one.
        if(!owner.activity.isDestroyed())
            owner.loadRewardedAd(owner.activity, owner.adUnitId);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        if (RewardedAdWrapper.verboseLogging)
            Log.v("GameRewardedAd", "onUserEarnedReward()-> ");

        // Cleared before delivery so the display callback receives the reward once; rewardCallback
        // is still told on each call.
        GameAdDisplayCallback callback = owner.pendingCallback;
        owner.pendingCallback = null;
        RewardItemWrapper rewardItemWrapper = new RewardItemWrapper(rewardItem);
        if (callback != null) {
            callback.userEarnedReward(rewardItemWrapper);
        }
        if (owner.rewardCallback != null) {
            owner.rewardCallback.onUserEarnedReward(rewardItemWrapper);
        }
    }

    @Override
    public void onRewardedAdFailedToShow(int adErrorCode) {
        if (RewardedAdWrapper.verboseLogging)
            Log.v("GameRewardedAd", "onRewardedAdFailedToShow()-> reason = " + adErrorCode);

        // Passes the SDK's own error code, not one from AdErrorCodes.
        GameAdDisplayCallback callback = owner.pendingCallback;
        owner.pendingCallback = null;
        if (callback != null) {
            callback.failure(adErrorCode);
        }
        if (owner.rewardCallback != null) {
            owner.rewardCallback.onRewardedAdFailedToShow(adErrorCode);
        }
    }
}
