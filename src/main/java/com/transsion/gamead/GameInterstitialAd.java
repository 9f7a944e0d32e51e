/*
 * Wraps one SDK interstitial ad for a FragmentActivity and keeps a show request alive until the ad
 * loads. The constructor checks the activity and the unit id, attaches an InterstitialAdListener
 * that receives this object, and starts the first load. show and tryShow both reach doShow through
 * showOnMainThread. doShow either shows a loaded ad or records the wish in userWantsShow and
 * pendingCallback. It also opens the AdProcessActivity loading screen keyed by loadStartMillis and
 * restarts loading when no load is running.
 */
package com.transsion.gamead;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.transsion.gamecore.netstate.NetState;
import com.transsion.gamecore.netstate.NetStateSync;

public class GameInterstitialAd implements AdController {

    private static final String TAG = "GameInterstitialAd";

    /**
     * Evaluated once when the class loads, so changing the log level later does not switch logging
     * on or off.
     */
    static final boolean verboseLogging = AdInitializer.get().debuggable || Log.isLoggable(TAG, Log.VERBOSE);

    private final FragmentActivity activity;

    private InterstitialAd interstitialAd;

    /**
     * Set only when construction fails; doShow reports it whenever the SDK ad is null.
     */
    private int lastErrorCode;

    /**
     * A show request not yet served; doShow ORs it into the flag of each new call.
     */
    volatile boolean userWantsShow;

    /**
     * Zero means no loading screen is open; otherwise it is the elapsedRealtime value used to
     * launch that screen and later to dismiss it.
     */
    long loadStartMillis;
    /**
     * Caller waiting for a deferred show. Each later show replaces it, and it is cleared when a
     * call on an unloaded ad carries no show wish.
     */
    GameAdDisplayCallback pendingCallback;

    public GameInterstitialAd(FragmentActivity activity, GameAdListener adListener) {
        this.activity = activity;

        if (activity == null || activity.isDestroyed()) {
            interstitialAd = null;
            lastErrorCode = AdErrorCodes.ERROR_ACTIVITY_GONE;
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdErrorCodes.ERROR_ACTIVITY_GONE);
            }
            return;
        }
        String adUnitId = AdUnitIds.getInterstitialAdUnitId();
        // trim makes an id of only whitespace count as missing. On either failure the listener is
        // told synchronously, inside the constructor.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            interstitialAd = null;
            lastErrorCode = AdErrorCodes.ERROR_NO_AD_UNIT;
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdErrorCodes.ERROR_NO_AD_UNIT);
            }
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        if (verboseLogging)
            Log.v(TAG, "setAdUnitId()-> adUnitId = " + adUnitId);

        // set listener
        interstitialAd.setAdListener(new InterstitialAdListener(this, adListener));

        loadAdInternal();
    }

    final void loadAdInternal() {
        if (interstitialAd == null)
            return;

        AdRequest adRequest = new AdRequest.Builder().build();
        if (verboseLogging)
            Log.d(TAG, "loadAdInternal()-> isTestDevice = " +
                    adRequest.isTestDevice(AdInitializer.get().application));
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void show(GameAdDisplayCallback callback) {
        // A null activity ends the call without notifying the callback. tryShow has no such check
        // and reports lastErrorCode instead.
        if (activity == null) {
            return;
        }
        showOnMainThread(true, callback);
    }

    final void doShow(boolean show, GameAdDisplayCallback callback) {
        // Example: show(cb1) waits while a load runs; a later tryShow(cb2) still counts as a show
        // here, so cb1 receives ERROR_NOT_SHOWN and cb2 becomes the pending caller.
        show = show || userWantsShow;
        if (interstitialAd == null) {
            userWantsShow = show;
            if (callback != null) {
                callback.failure(lastErrorCode);
            }
            return;
        }

        boolean loaded = interstitialAd.isLoaded();
        if (verboseLogging)
            Log.v(TAG, "show()-> loaded = " + loaded + " , pre user want show = " + userWantsShow);

        if (loaded) {
            // Success is reported right after show() is called, not when the ad opens; any open
            // loading screen is dismissed first.
            userWantsShow = false;
            if (loadStartMillis > 0) {
                AdProcessActivity.dispatchAction(loadStartMillis);
                loadStartMillis = 0;
            }
            interstitialAd.show();
            if (callback != null) {
                callback.successful();
            }
        } else {
            boolean loading = interstitialAd.isLoading();
            // With no load running and net state LOST, waiting cannot succeed, so it fails at once
            // with the network error code.
            if (!loading && NetStateSync.getNetState() == NetState.LOST) {
                if (verboseLogging)
                    Log.v(TAG, "show()-> load fail and current net is lost");
                if (callback != null) {
                    callback.failure(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
                return;
            }

            if (show) {
                // The same timestamp launches the screen here and dismisses it later through
                // dispatchAction. A screen already open is kept for this request, and the caller
                // waiting there is told that its show gave way.
                if (loadStartMillis > 0 && pendingCallback != null) {
                    pendingCallback.failure(AdErrorCodes.ERROR_NOT_SHOWN);
                }
                pendingCallback = callback;
                if (loadStartMillis == 0) {
                    loadStartMillis = SystemClock.elapsedRealtime();
                    AdProcessActivity.launch(activity, loadStartMillis);
                }
            } else {
                pendingCallback = null;
                if (callback != null) {
                    callback.failure(AdErrorCodes.ERROR_NOT_SHOWN);
                }
            }
            userWantsShow = show;

            // A running load is left alone, so repeated calls while loading start no extra
            // requests.
            if (!loading) {
                if (verboseLogging)
                    Log.v(TAG, "show()-> load fail ! reload");
                loadAdInternal();
            }
        }
    }

    /**
     * When the call is posted, doShow and the callback run later on the main thread, after this
     * method has returned.
     */
    private void showOnMainThread(final boolean show, final GameAdDisplayCallback callback) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            doShow(show, callback);
        } else {
            AdInitializer.get().mainThreadHandler
                    .post(new InterstitialShowRunnable(this, show, callback));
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
