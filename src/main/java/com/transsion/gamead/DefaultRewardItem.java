/*
 * Reward item that reports the SDK's default reward amount and type, reading
 * RewardItem.DEFAULT_REWARD on each call.
 */
package com.transsion.gamead;

import com.google.android.gms.ads.rewarded.RewardItem;

final class DefaultRewardItem implements GameRewardItem {

    @Override
    public int getAmount() {
        return RewardItem.DEFAULT_REWARD.getAmount();
    }

    @Override
    public String getType() {
        return RewardItem.DEFAULT_REWARD.getType();
    }
}
