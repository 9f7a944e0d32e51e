/*
 * Rewarded show callback: the open, close and failure hooks default to no-ops, but
 * onUserEarnedReward must be implemented.
 */
package com.transsion.gamead;

public abstract class GameRewardedAdCallback implements AdErrorCodes {

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }

    public void onRewardedAdOpened() {
    }

    public abstract void onUserEarnedReward(GameRewardItem rewardItem);

}
