/*
 * Display callback with three no-op hooks; subclasses override only the ones they need.
 */
package com.transsion.gamead;

public class GameAdDisplayCallback implements AdErrorCodes {

    public void failure(int errorCode) {
    }

    public void successful() {
    }

    public void userEarnedReward(GameRewardItem rewardItem) {
    }

}
