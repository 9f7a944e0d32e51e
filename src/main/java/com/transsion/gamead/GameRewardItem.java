/*
 * Reward type and amount; DEFAULT_REWARD is a single shared DefaultRewardItem constant.
 */
package com.transsion.gamead;

public interface GameRewardItem {

    GameRewardItem DEFAULT_REWARD = new DefaultRewardItem();

    String getType();

    int getAmount();

}
