/*
 * Picks the ad unit id for each ad format. It returns a fixed built-in id when the app is
 * debuggable or ActivityManager.isUserAMonkey() is true, and otherwise the id configured in
 * AdInitializer.
 */
package com.transsion.gamead;

import android.app.ActivityManager;

public final class AdUnitIds {

    public static String getBannerAdUnitId() {
        AdInitializer ai = AdInitializer.get();
        // The configured id may be null or blank; the ad constructors treat both as
        // ERROR_NO_AD_UNIT.
        if (ai.debuggable || ActivityManager.isUserAMonkey()) {
            return "ca-app-pub-3940256099942544/6300978111";
        } else {
            return ai.bannerUnitId;
        }
    }

    public static String getInterstitialAdUnitId() {
        AdInitializer ai = AdInitializer.get();
        if (ai.debuggable || ActivityManager.isUserAMonkey()) {
            return "ca-app-pub-3940256099942544/1033173712";
        } else {
            return ai.interstitialUnitId;
        }
    }

    public static String getRewardedAdUnitId() {
        AdInitializer ai = AdInitializer.get();
        if (ai.debuggable || ActivityManager.isUserAMonkey()) {
            return "ca-app-pub-3940256099942544/5224354917";
        } else {
            return ai.rewardUnitId;
        }
    }
}
