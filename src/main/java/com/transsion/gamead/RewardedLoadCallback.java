/*
 * Load callback created for each request in loadAdInternal. On success it notifies loadCallback
 * and, if a show is waiting, replays it through show with the pending caller. On failure it clears
 * the loading flag and the show wish, dismisses any loading screen, and fails the pending caller
 * with the SDK error code before telling loadCallback.
 */
package com.transsion.gamead;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final RewardedAdWrapper owner;

    RewardedLoadCallback(RewardedAdWrapper wrapper) {
        owner = wrapper;
    }

    @Override
    public void onRewardedAdLoaded() {
        if (RewardedAdWrapper.verboseLogging)
            Log.v("GameRewardedAd", "onRewardedAdLoaded()->  thread = "
                    + Thread.currentThread().getName() + " , user want show = " + owner.userWantsShow);

        if (owner.loadCallback != null)
            owner.loadCallback.onRewardedAdLoaded();

        // show goes back through the main-thread check, and doShow's loaded branch then dismisses
        // the loading screen.
        if (owner.userWantsShow) {
            owner.userWantsShow = false;
            owner.show(owner.pendingCallback);
        }
    }

    @Override
    public void onRewardedAdFailedToLoad(int adErrorCode) {
        if (RewardedAdWrapper.verboseLogging)
            Log.v("GameRewardedAd", "onRewardedAdFailedToLoad()-> reason = " + adErrorCode
                    + " thread = " + Thread.currentThread().getName());

        owner.loading = false;
        owner.userWantsShow = false;
        if (owner.loadStartMillis > 0) {
            AdProcessActivity.dispatchAction(owner.loadStartMillis);
            owner.loadStartMillis = 0;
        }
        GameAdDisplayCallback callback = owner.pendingCallback;
        owner.pendingCallback = null;
        if (callback != null) {
            callback.failure(adErrorCode);
        }
        if (owner.loadCallback != null) {
            owner.loadCallback.onRewardedAdFailedToLoad(adErrorCode);
        }
    }
}
