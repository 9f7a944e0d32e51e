/*
 * Delays adding a banner AdView until the container is about to draw, when its measured width is
 * known, and passes that width to BannerAd.addAdView.
 */
package com.transsion.gamead;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdView;

class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BannerAd banner;
    final ViewGroup container;
    final AdView adView;

    BannerPreDrawListener(BannerAd banner, ViewGroup container, AdView adView) {
        this.banner = banner;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public boolean onPreDraw() {
        int initialContainerWidth = container.getMeasuredWidth();
        // Removed on its first call so the ad view is added only once; returning true lets that
        // frame draw.
        container.getViewTreeObserver().removeOnPreDrawListener(this);
        banner.addAdView(adView, container, initialContainerWidth);
        return true;
    }
}
