/*
 * Turns every callback from the game-facing listener interfaces into a short string in one shared
 * events list, so a test can assert exact order across listeners and display callbacks. All four
 * factories write to the same list, so words like loaded and closed appear whichever interface
 * produced them.
 */
package com.transsion.gamead;

import java.util.ArrayList;
import java.util.List;

/** Records, in order, what the SDK tells a game's listeners and callbacks. */
class Recorder {

    final List<String> events = new ArrayList<>();

    /**
     * heard checks for an entry anywhere in the list, and count uses exact equality, so "failure
     * -3" never matches "failure -30".
     */
    boolean heard(String event) {
        return events.contains(event);
    }

    int count(String event) {
        int count = 0;
        for (String e : events) {
            if (e.equals(event)) count++;
        }
        return count;
    }

    GameAdListener listener() {
        return new GameAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailedToLoad(int errorCode) { events.add("failedToLoad " + errorCode); }
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
    }

    GameAdDisplayCallback display() {
        return new GameAdDisplayCallback() {
            @Override public void successful() { events.add("successful"); }
            @Override public void failure(int errorCode) { events.add("failure " + errorCode); }
            // The display callback's reward entry holds type and amount, while the rewarded
            // callback's entry holds only the amount, so a rewarded show can record both.
            @Override public void userEarnedReward(GameRewardItem item) {
                events.add("earned " + item.getType() + " " + item.getAmount());
            }
        };
    }

    GameRewardedAdLoadCallback rewardedLoad() {
        return new GameRewardedAdLoadCallback() {
            @Override public void onRewardedAdLoaded() { events.add("loaded"); }
            @Override public void onRewardedAdFailedToLoad(int errorCode) { events.add("failedToLoad " + errorCode); }
        };
    }

    GameRewardedAdCallback rewarded() {
        return new GameRewardedAdCallback() {
            @Override public void onRewardedAdOpened() { events.add("opened"); }
            @Override public void onRewardedAdClosed() { events.add("closed"); }
            @Override public void onRewardedAdFailedToShow(int errorCode) { events.add("failedToShow " + errorCode); }
            @Override public void onUserEarnedReward(GameRewardItem item) { events.add("reward " + item.getAmount()); }
        };
    }
}
