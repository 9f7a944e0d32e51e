/*
 * Relays interstitial AdMob events to the optional GameAdListener while driving the owning
 * GameInterstitialAd through its package fields. A close starts the next load through
 * loadAdInternal. A load failure clears userWantsShow, dispatches any recorded load start time and
 * fails the pending callback. A load while userWantsShow is set shows the ad with the pending
 * callback.
 */
package com.transsion.gamead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

  final GameAdListener adListener;
  final GameInterstitialAd owner;

  InterstitialAdListener(GameInterstitialAd owner, final GameAdListener adListener) {
    this.owner = owner;
    this.adListener = adListener;
  }

  @Override public void onAdClicked() {
    if (GameInterstitialAd.verboseLogging) Log.v("GameInterstitialAd", "onAdClicked()-> ");
    if (adListener != null) adListener.onAdClicked();
  }

  @Override public void onAdClosed() {
    if (GameInterstitialAd.verboseLogging) Log.v("GameInterstitialAd", "onAdClosed()-> ");
    if (adListener != null) adListener.onAdClosed();
    // The listener hears the close before the next ad is requested.
    owner.loadAdInternal();
  }

  @Override public void onAdFailedToLoad(int reason) {
    if (GameInterstitialAd.verboseLogging) {
      Log.v("GameInterstitialAd", "onAdFailedToLoad()-> reason = " + reason);
    }
    owner.userWantsShow = false;

    // A positive value marks a recorded load start; resetting to 0 ensures it is dispatched only
    // once.
    if (owner.loadStartMillis > 0) {
      AdProcessActivity.dispatchAction(owner.loadStartMillis);
      owner.loadStartMillis = 0;
    }

    // The callback is taken and cleared before it is invoked, so it can fail only once even if the
    // owner stores a new one during the call.
    GameAdDisplayCallback callback = owner.pendingCallback;
    owner.pendingCallback = null;
    if (callback != null) callback.failure(reason);
    if (adListener != null) adListener.onAdFailedToLoad(reason);
  }

  @Override public void onAdImpression() {
    if (GameInterstitialAd.verboseLogging) Log.v("GameInterstitialAd", "onAdImpression()-> ");
    if (adListener != null) adListener.onAdImpression();
  }

  @Override public void onAdLeftApplication() {
    if (GameInterstitialAd.verboseLogging) Log.v("GameInterstitialAd", "onAdLeftApplication()-> ");
    if (adListener != null) adListener.onAdLeftApplication();
  }

  @Override public void onAdLoaded() {
    if (GameInterstitialAd.verboseLogging) Log.v("GameInterstitialAd", "onAdLoaded()-> ");

    // The flag and callback are cleared before show, so a later onAdLoaded does not show again;
    // the game listener hears onAdLoaded after the show call.
    if (owner.userWantsShow) {
      owner.userWantsShow = false;
      GameAdDisplayCallback callback = owner.pendingCallback;
      owner.pendingCallback = null;
      owner.show(callback);
    }

    if (adListener != null) adListener.onAdLoaded();
  }

  @Override public void onAdOpened() {
    if (GameInterstitialAd.verboseLogging) Log.v("GameInterstitialAd", "onAdOpened()-> ");
    if (adListener != null) adListener.onAdOpened();
  }

}
