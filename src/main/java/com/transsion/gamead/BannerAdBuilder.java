/*
 * Collects the activity, the ViewGroup found by the banner container id, and an optional listener,
 * then hands itself to BannerAd.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerAdBuilder {

  final Activity activity;
  final ViewGroup container;
  GameAdListener adListener;

  public BannerAdBuilder(Activity activity) {
    this.activity = activity;
    if (activity == null) {
      container = null;
    } else {
      View view = activity.findViewById(R.id.banner_ad_container);
      // A missing view or a non-ViewGroup leaves container null, which BannerAd reports as
      // ERROR_ACTIVITY_GONE.
      container = view instanceof ViewGroup ? (ViewGroup) view : null;
    }
  }

  public BannerAdBuilder setAdListener(GameAdListener adListener) {
    this.adListener = adListener;
    return this;
  }

  public BannerAd build() {
    return new BannerAd(this);
  }
}
