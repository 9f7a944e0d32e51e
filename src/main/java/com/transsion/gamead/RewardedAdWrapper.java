/*
 * Wraps the SDK rewarded ad for one FragmentActivity and keeps a show request alive until an ad is
 * ready. The constructor validates the activity and the unit id and starts a load. Each load goes
 * through loadRewardedAd, which builds a new RewardedAd and, when no load is running, requests it
 * with a RewardedLoadCallback. show and tryShow reach doShow on the main thread. The outcome
 * reaches pendingCallback through RewardedLoadCallback, RewardedCallback or doShow itself, and the
 * loading flag, the show wish and the loading-screen timestamp are shared with both callbacks.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.transsion.gamecore.netstate.NetState;
import com.transsion.gamecore.netstate.NetStateSync;

public class RewardedAdWrapper implements AdController {

    private static final String TAG = "GameRewardedAd";

    static final boolean verboseLogging = AdInitializer.get().debuggable || Log.isLoggable(TAG, Log.VERBOSE);

    private RewardedAd rewardedAd;

    /**
     * Set only when construction fails; doShow reports it while rewardedAd is null.
     */
    private int lastErrorCode;
    /**
     * Set when a load starts. RewardedLoadCallback clears it when a load fails, and
     * RewardedCallback clears it when a shown ad closes.
     */
    volatile boolean loading;
    volatile boolean userWantsShow;

    String adUnitId;
    GameRewardedAdLoadCallback loadCallback;
    GameRewardedAdCallback rewardCallback;
    long loadStartMillis;
    /**
     * Caller waiting for a deferred show, or for the open and reward events of a show in progress.
     */
    GameAdDisplayCallback pendingCallback;
    final FragmentActivity activity;

    public RewardedAdWrapper(FragmentActivity activity, GameRewardedAdLoadCallback loadCallback,
                             GameRewardedAdCallback rewardCallback) {
        this.activity = activity;
        if (activity == null || activity.isDestroyed()) {
            rewardedAd = null;
            lastErrorCode = AdErrorCodes.ERROR_ACTIVITY_GONE;
            if (loadCallback != null) {
                loadCallback.onRewardedAdFailedToLoad(AdErrorCodes.ERROR_ACTIVITY_GONE);
            }
            return;
        }

        String adUnitId = AdUnitIds.getRewardedAdUnitId();
        // On this failure rewardedAd stays null and neither callback is stored, so later shows
        // report ERROR_NO_AD_UNIT and no events are forwarded.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            lastErrorCode = AdErrorCodes.ERROR_NO_AD_UNIT;
            if (loadCallback != null) {
                loadCallback.onRewardedAdFailedToLoad(AdErrorCodes.ERROR_NO_AD_UNIT);
            }
            return;
        }
        this.loadCallback = loadCallback;
        this.rewardCallback = rewardCallback;
        this.adUnitId = adUnitId;

        loadRewardedAd(activity, adUnitId);
    }

    private void loadAdInternal() {
        if (rewardedAd == null)
            return;

        // Keeps at most one load request running per wrapper.
        if (loading)
            return;

        loading = true;
        RewardedLoadCallback loadCallback = new RewardedLoadCallback(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (verboseLogging)
            Log.d(TAG, "loadAdInternal()-> isTestDevice = " +
                    adRequest.isTestDevice(AdInitializer.get().application));
        rewardedAd.loadAd(adRequest, loadCallback);
    }

    /**
     * Creates a new RewardedAd on every call, but loadAdInternal skips the request while loading
     * is true, so callers clear that flag first.
     */
    void loadRewardedAd(Activity activity, String adUnitId) {
        rewardedAd = createRewardedAd(activity, adUnitId);
        loadAdInternal();
    }

    @Override
    public void show(GameAdDisplayCallback callback) {
        // There is no activity check here; with no activity, rewardedAd is null and doShow reports
        // ERROR_ACTIVITY_GONE through lastErrorCode.
        showOnMainThread(true, callback);
    }

    private RewardedAd createRewardedAd(Activity activity, String adUnitId) {
        if (verboseLogging)
            Log.v(TAG, "setAdUnitId()-> adUnitId = " + adUnitId);
        return new RewardedAd(activity, adUnitId);
    }

    private void showOnMainThread(final boolean show, final GameAdDisplayCallback callback) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            doShow(show, callback);
        } else {
            AdInitializer.get().mainThreadHandler
                    .post(new RewardedShowRunnable(this, show, callback));
        }
    }

    void doShow(boolean show, GameAdDisplayCallback callback) {
        // Example: show(cb1) during a load launches the screen at, say, 5000 ms. When the load
        // succeeds, RewardedLoadCallback calls show(cb1) again, and the loaded branch then
        // dismisses screen 5000 and shows the ad.
        show = show || userWantsShow;
        if (rewardedAd == null) {
            userWantsShow = show;
            if (callback != null) {
                callback.failure(lastErrorCode);
            }
            return;
        }

        boolean loaded = rewardedAd.isLoaded();
        if (verboseLogging)
            Log.v(TAG, "show()-> loaded = " + loaded + " , pre user want show = " + userWantsShow);
        if (activity != null && loaded) {
            userWantsShow = false;
            // Success is not reported here; RewardedCallback reports it when the ad opens, or
            // reports failure if the ad cannot show.
            pendingCallback = callback;
            RewardedCallback rewardedCallback = new RewardedCallback(this);
            if (loadStartMillis > 0) {
                AdProcessActivity.dispatchAction(loadStartMillis);
                loadStartMillis = 0;
            }
            rewardedAd.show(activity, rewardedCallback);
        } else {
            if (activity == null) {
                if (callback != null) {
                    callback.failure(AdErrorCodes.ERROR_ACTIVITY_GONE);
                }
                return;
            }
            // No load is running and net state is LOST, so nothing will arrive; the call fails with
            // the network error code.
            if (!loading && NetStateSync.getNetState() == NetState.LOST) {
                if (verboseLogging)
                    Log.v(TAG, "show()-> load fail and current net is lost");
                if (callback != null) {
                    callback.failure(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
                return;
            }

            if (show) {
                // The same timestamp launches the loading screen and later dismisses it through
                // dispatchAction. A screen already open is kept for this request, and the caller
                // waiting there is told that its show gave way.
                if (loadStartMillis > 0 && pendingCallback != null) {
                    pendingCallback.failure(AdErrorCodes.ERROR_NOT_SHOWN);
                }
                if (loadStartMillis == 0) {
                    loadStartMillis = SystemClock.elapsedRealtime();
                    AdProcessActivity.launch(activity, loadStartMillis);
                }
                pendingCallback = callback;
            } else {
                pendingCallback = null;
                if (callback != null) {
                    callback.failure(AdErrorCodes.ERROR_NOT_SHOWN);
                }
            }
            userWantsShow = show;

            if (!loading) {
                if (verboseLogging)
                    Log.v(TAG, "show()-> load fail ! reload");
                // Goes through loadRewardedAd, so the reload uses a new RewardedAd object.
                loadRewardedAd(activity, adUnitId);
            }
        }
    }

    @Override
    public void tryShow(GameAdDisplayCallback callback) {
        showOnMainThread(false, callback);
    }

    @Override
    public void release() {
    }
}
