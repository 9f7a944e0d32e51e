package com.transsion.gamead;

public interface AdController {

    /**
     * Displays ad.
     * <p>
     * If the ad is not loaded yet, the request is remembered and the ad is shown once
     * loading completes; a load is started when none is running.
     * <p>
     * Note: NOT block in calling thread
     *
     * @param callback to notify when show result to caller
     */
    void show(GameAdDisplayCallback callback);

    /**
     * Displays the ad if it is already loaded; otherwise reports failure unless an
     * earlier show request is still pending.
     *
     * @param callback to notify when show result to caller
     * @see #show
     */
    void tryShow(GameAdDisplayCallback callback);

    /**
     * In GameInterstitialAd and RewardedAdWrapper this does nothing, so calling it before show
     * leaves the ad usable.
     */
    void release();
}
