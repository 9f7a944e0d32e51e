/*
 * Entry point that moves ad work onto the main thread once the Mobile Ads SDK is set up. dispatch
 * sends each AdTask one of two ways. While no instance exists, it goes through the AdInitializer
 * executor, where InitializeRunnable creates the single AdManager. Once the instance exists, it
 * goes straight to dispatchTo, which runs the task inline on the main thread or posts it there.
 * The show, tryShow and load methods build a banner, interstitial or rewarded controller from its
 * builder, call release on it, and then pass the display callback on.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.List;

public final class AdManager {

    private static final String TAG = "AdInitializer";
    private static final boolean debugEnabled = false;

    /**
     * Written only by InitializeRunnable while holding the lock on AdManager.class. It is volatile
     * so dispatch can read it without the lock and see a fully built manager.
     */
    static volatile AdManager instance;

    /**
     * Used while no manager exists: InitializeRunnable creates the manager on the executor's
     * thread and then passes the task to dispatchTo.
     */
    private static void dispatchTask(AdTask adTask) {
        AdInitializer.get().executor.execute(new InitializeRunnable(adTask));
    }

    void showRewarded(final FragmentActivity activity, GameAdDisplayCallback callback) {
        RewardedAdWrapper adWrapper = new RewardedAdBuilder(activity).build();
        adWrapper.release();
        adWrapper.show(callback);
    }

    void tryShowRewarded(final FragmentActivity activity, GameAdDisplayCallback callback) {
        RewardedAdWrapper adWrapper = new RewardedAdBuilder(activity).build();
        adWrapper.release();
        adWrapper.tryShow(callback);
    }

    /**
     * Starts SDK initialization with the application context. Test device ids are applied only
     * when the list is non-null and non-empty, so a null or empty list leaves the request
     * configuration as it was.
     */
    AdManager() {
        AdInitializer adInitializer = AdInitializer.get();
        MobileAds.initialize(adInitializer.application, new InitListener(this));
        List<String> testDeviceIds = adInitializer.testDeviceIds;
        int testDeviceSize = testDeviceIds == null
                ? 0 : testDeviceIds.size();
        if (testDeviceSize > 0) {
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(adInitializer.testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }
    }

    /**
     * Tasks posted from other threads run later, in posting order on the main looper, so such
     * callers cannot assume the task has run when this returns.
     */
    static void dispatchTo(AdManager manager, AdTask adTask) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            adTask.perform(manager);
        } else {
            AdInitializer.get().mainThreadHandler.post(new DispatchRunnable(adTask, manager));
        }
    }

    static void dispatch(AdTask task) {
        // Reads the volatile instance once. A null result sends the task through the executor,
        // where creation is checked again under the lock.
        AdManager manager = AdManager.instance;
        if (manager == null) {
            dispatchTask(task);
        } else {
            AdManager.dispatchTo(manager, task);
        }
    }

    void tryShowBanner(final Activity activity, final GameAdListener listener, final GameAdDisplayCallback callback) {
        BannerAd bannerAd = new BannerAdBuilder(activity).setAdListener(listener).build();
        bannerAd.release();
        bannerAd.tryShow(callback);
    }

    final void showBanner(final Activity activity,
                          final GameAdListener listener,
                          final GameAdDisplayCallback callback) {
        BannerAd bannerAd = new BannerAdBuilder(activity).setAdListener(listener).build();
        bannerAd.release();
        bannerAd.show(callback);
    }

    /**
     * Only builds the controller with both callbacks and requests no display. With a null
     * activity, the wrapper constructor reports ERROR_ACTIVITY_GONE to loadCallback at once.
     */
    void loadRewarded(final FragmentActivity activity,
                      GameRewardedAdLoadCallback loadCallback,
                      GameRewardedAdCallback rewardCallback) {
        new RewardedAdBuilder(activity).setLoadCallback(loadCallback)
                .setRewardCallback(rewardCallback).build().release();
    }

    /**
     * Banner display must run on the main thread; other callers are posted through
     * BannerShowRunnable.
     */
    void showBannerOnMain(final Activity activity,
                          final GameAdListener listener,
                          final GameAdDisplayCallback callback) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showBanner(activity, listener, callback);
        } else {
            AdInitializer.get().mainThreadHandler
                    .post(new BannerShowRunnable(this, activity, listener, callback));
        }
    }

    void tryShowInterstitial(FragmentActivity activity, GameAdDisplayCallback callback) {
        GameInterstitialAd adController = new InterstitialSessionBuilder(activity).build();
        adController.release();
        adController.tryShow(callback);
    }

    void loadInterstitial(final FragmentActivity activity, final GameAdListener listener) {
        GameInterstitialAd interstitialAd = new InterstitialSessionBuilder(activity)
                .setListener(listener).build();
        interstitialAd.release();
    }

    void showInterstitial(final FragmentActivity activity, final GameAdDisplayCallback callback) {
        GameInterstitialAd interstitialAd = new InterstitialSessionBuilder(activity).build();
        interstitialAd.release();
        interstitialAd.show(callback);
    }
}
