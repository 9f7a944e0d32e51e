/*
 * Forwards each AdMob banner event to the optional GameAdListener, logging it when BannerAd.DEBUG
 * is set. It also holds one display callback, set by BannerAd.loadAd before each load. The next
 * load success or failure resolves that callback and then clears it, so it fires at most once.
 */
package com.transsion.gamead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

  private final GameAdListener adListener;
  /**
   * A later loadAd overwrites this before it is resolved.
   */
  private GameAdDisplayCallback displayCallback;

  BannerAdListener(GameAdListener adListener) {
    this.adListener = adListener;
  }

  final void setDisplayCallback(GameAdDisplayCallback callback) {
    displayCallback = callback;
  }

  @Override public void onAdClicked() {
    if (BannerAd.DEBUG) Log.v("GameBannerAd", "onAdClicked()-> ");
    if (adListener != null) adListener.onAdClicked();
  }

  @Override public void onAdClosed() {
    if (BannerAd.DEBUG) Log.v("GameBannerAd", "onAdClosed()-> ");
    if (adListener != null) adListener.onAdClosed();
  }

  @Override public void onAdFailedToLoad(int reason) {
    if (BannerAd.DEBUG) Log.v("GameBannerAd", "onAdFailedToLoad()-> reason = " + reason);
    if (adListener != null) adListener.onAdFailedToLoad(reason);
    // The game listener hears the failure before the display callback does.
    if (displayCallback != null) {
      displayCallback.failure(reason);
      setDisplayCallback(null);
    }
  }

  @Override public void onAdImpression() {
    if (BannerAd.DEBUG) Log.v("GameBannerAd", "onAdImpression()-> ");
    if (adListener != null) adListener.onAdImpression();
  }

  @Override public void onAdLeftApplication() {
    if (BannerAd.DEBUG) Log.v("GameBannerAd", "onAdLeftApplication()-> ");
    if (adListener != null) adListener.onAdLeftApplication();
  }

  @Override public void onAdLoaded() {
    if (BannerAd.DEBUG) Log.v("GameBannerAd", "onAdLoaded()-> ");
    if (adListener != null) adListener.onAdLoaded();
    // Cleared right after success so a later refresh load does not report to the same caller
    // again.
    if (displayCallback != null) {
      displayCallback.successful();
      setDisplayCallback(null);
    }
  }

  @Override public void onAdOpened() {
    if (BannerAd.DEBUG) Log.v("GameBannerAd", "onAdOpened()-> ");
    if (adListener != null) adListener.onAdOpened();
  }
}
