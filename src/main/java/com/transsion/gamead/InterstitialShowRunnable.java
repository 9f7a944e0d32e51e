/*
 * Wraps one call to session.doShow, with the flag and callback fixed at construction, so the show
 * step can run later on whichever thread runs the Runnable.
 */
package com.transsion.gamead;

class InterstitialShowRunnable implements Runnable {

    final boolean shouldShow;

    final GameAdDisplayCallback callback;

    final GameInterstitialAd session;

    InterstitialShowRunnable(GameInterstitialAd session, boolean shouldShow, GameAdDisplayCallback callback) {
        this.session = session;
        this.shouldShow = shouldShow;
        this.callback = callback;
    }

    @Override
    public void run() {
        session.doShow(shouldShow, callback);
    }

}
