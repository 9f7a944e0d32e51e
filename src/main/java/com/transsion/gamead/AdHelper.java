/*
 * Static entry point for loading and showing ads. Each overload fills omitted callbacks with null
 * and delegates to the fullest overload. That overload wraps the arguments in a request object and
 * hands it to AdManager.dispatch, so every method returns without waiting for any result.
 */
package com.transsion.gamead;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public final class AdHelper {

    public static void loadInterstitial(FragmentActivity activity) {
        // A null listener means load results are not reported to the caller.
        loadInterstitial(activity, null);
    }

    public static void loadInterstitial(FragmentActivity activity, GameAdListener callback) {
        AdManager.dispatch(new InterstitialLoadRequest(activity, callback));
    }

    public static void loadReward(FragmentActivity activity) {
        loadReward(activity, null, null);
    }

    public static void loadReward(FragmentActivity activity, GameRewardedAdLoadCallback callback) {
        loadReward(activity, callback, null);
    }

    public static void loadReward(FragmentActivity activity, GameRewardedAdCallback callback) {
        loadReward(activity, null, callback);
    }

    /**
     * Either callback may be null; both are stored in the RewardLoadRequest as given.
     */
    public static void loadReward(FragmentActivity activity, GameRewardedAdLoadCallback loadCallback, GameRewardedAdCallback rewardCallback) {
        AdManager.dispatch(new RewardLoadRequest(activity, loadCallback, rewardCallback));
    }

    public static void showBanner(Activity activity) {
        showBanner(activity, null, null);
    }

    public static void showBanner(Activity activity, GameAdListener callback) {
        showBanner(activity, callback, null);
    }

    public static void showBanner(Activity activity, GameAdDisplayCallback callback) {
        showBanner(activity, null, callback);
    }

    /**
     * Takes a plain Activity, unlike the interstitial and reward methods, which need a
     * FragmentActivity.
     */
    public static void showBanner(Activity activity, GameAdListener callback, GameAdDisplayCallback displayCallback) {
        AdManager.dispatch(new BannerShowRequest(activity, callback, displayCallback));
    }

    public static void showInterstitial(FragmentActivity activity) {
        showInterstitial(activity, null);
    }

    public static void showInterstitial(FragmentActivity activity, GameAdDisplayCallback displayCallback) {
        AdManager.dispatch(new InterstitialShowRequest(activity, displayCallback));
    }

    public static void showInterstitialWhenLoaded(FragmentActivity activity) {
        showInterstitialWhenLoaded(activity, null);
    }

    public static void showInterstitialWhenLoaded(FragmentActivity activity, GameAdDisplayCallback displayCallback) {
        // Dispatches InterstitialWhenLoadedRequest, a request type separate from the
        // InterstitialShowRequest that showInterstitial uses.
        AdManager.dispatch(new InterstitialWhenLoadedRequest(activity, displayCallback));
    }

    public static void showReward(FragmentActivity activity) {
        showReward(activity, null);
    }

    public static void showReward(FragmentActivity activity, GameAdDisplayCallback displayCallback) {
        AdManager.dispatch(new RewardShowRequest(activity, displayCallback));
    }

    public static void showRewardWhenLoaded(FragmentActivity activity) {
        showRewardWhenLoaded(activity, null);
    }

    public static void showRewardWhenLoaded(FragmentActivity activity, GameAdDisplayCallback displayCallback) {
        // Leads to AdManager.tryShowRewarded through RewardWhenLoadedRequest, not to showRewarded.
        AdManager.dispatch(new RewardWhenLoadedRequest(activity, displayCallback));
    }


}
