/*
 * Holds a banner, a show flag and a display callback so that BannerAd.showFromRunnable can run
 * later, for example from a handler post.
 */
package com.transsion.gamead;

class BannerLayoutRunnable implements Runnable {
    final BannerAd banner;
    final boolean show;
    final GameAdDisplayCallback callback;

    BannerLayoutRunnable(BannerAd banner, boolean show, GameAdDisplayCallback callback) {
        this.banner = banner;
        this.show = show;
        this.callback = callback;
    }

    @Override
    public void run() {
        BannerAd.showFromRunnable(banner, show, callback);
    }
}
