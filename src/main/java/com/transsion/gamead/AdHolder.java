/*
 * Plain holder for one rewarded wrapper and one interstitial ad, with no logic.
 */
package com.transsion.gamead;

class AdHolder {

    RewardedAdWrapper rewarded;

    GameInterstitialAd interstitial;
}
