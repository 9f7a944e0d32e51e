/*
 * Adapts an SDK RewardItem to GameRewardItem by forwarding its amount and type; RewardedCallback
 * creates one for each earned reward.
 */
package com.transsion.gamead;

import com.google.android.gms.ads.rewarded.RewardItem;

class RewardItemWrapper implements GameRewardItem {
    private final RewardItem rewardItem;

    @Override
    public int getAmount() {
        return rewardItem.getAmount();
    }

    @Override
    public String getType() {
        return rewardItem.getType();
    }

    RewardItemWrapper(RewardItem rewardItem) {
        this.rewardItem = rewardItem;
    }
}
