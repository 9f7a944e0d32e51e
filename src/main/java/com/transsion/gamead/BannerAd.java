/*
 * Creates an AdMob banner in the activity's banner container and loads ads into it on the main
 * thread. The view is sized as an anchored adaptive banner from the container's width. If the
 * container is not measured yet, sizing waits for a pre-draw listener. Show requests that arrive
 * before the view is attached are kept in pendingShow and pendingCallback, and addAdView replays
 * them. If construction failed, failureCode is reported to the callback at once. Otherwise
 * BannerAdListener resolves each callback on the next load result.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd implements AdController {

  private static final String TAG = "GameBannerAd";
  /**
   * Evaluated once, when the class is initialised; BannerAdListener logs under this same flag.
   */
  static final boolean DEBUG = AdInitializer.get().debuggable
      || Log.isLoggable(TAG, Log.VERBOSE);
  private final BannerAdListener listener;
  private AdView adView;
  private Integer failureCode;
  /**
   * Show request and callback that arrived while adView was still null; addAdView consumes them.
   */
  private boolean pendingShow;
  private GameAdDisplayCallback pendingCallback;

  BannerAd(BannerAdBuilder builder) {
    String adUnitId = AdUnitIds.getBannerAdUnitId();
    if (adUnitId == null || adUnitId.trim().length() == 0) {
      adView = null;
      listener = null;
      // ERROR_NO_AD_UNIT means there is no usable ad unit id. ERROR_ACTIVITY_GONE means there is
      // no container or the activity is gone. failureCode stays null while the view is still being
      // set up, so callers wait instead of failing.
      failureCode = AdErrorCodes.ERROR_NO_AD_UNIT;
      if (builder.adListener != null) builder.adListener.onAdFailedToLoad(AdErrorCodes.ERROR_NO_AD_UNIT);
      return;
    }
    final ViewGroup container = builder.container;
    final Activity activity = builder.activity;
    // The builder leaves container null when the activity has no ViewGroup with the container id.
    if (container == null || activity == null || activity.isDestroyed()) {
      adView = null;
      listener = null;
      failureCode = AdErrorCodes.ERROR_ACTIVITY_GONE;
      if (builder.adListener != null) builder.adListener.onAdFailedToLoad(AdErrorCodes.ERROR_ACTIVITY_GONE);
    } else {
      final int adId = R.id.banner_ad;
      View view = container.findViewById(adId);
      // An AdView from an earlier build carries the same id, so it is detached and destroyed first
      // and only one banner occupies the container.
      if (view instanceof AdView) {
        container.removeView(view);
        ((AdView) view).destroy();
      }

      // This is a local; the adView field stays null until addAdView attaches the view, and loadAd
      // tests that field to decide whether to wait.
      AdView adView = new AdView(activity);
      adView.setId(adId);
      adView.setAdUnitId(adUnitId);
      if (DEBUG) Log.v(TAG, "setAdUnitId()-> adUnitId = " + adUnitId);
      attachAdView(builder.container, adView);
      listener = new BannerAdListener(builder.adListener);
      adView.setAdListener(listener);
    }
  }

  @Override public void show(GameAdDisplayCallback callback) {
    requestShow(true, callback);
  }

  @Override public void tryShow(GameAdDisplayCallback callback) {
    requestShow(false, callback);
  }

  @Override public void release() {

  }

  private void attachAdView(ViewGroup container, AdView adView) {
    final int width = container.getMeasuredWidth();
    // A width of 0 means layout has not run yet, so sizing is handed to a pre-draw listener that
    // holds this banner, the container and the view.
    if (width > 0) {
      addAdView(adView, container, width);
    } else {
      // 这时候视图树还未构建完成
      ViewTreeObserver observer = container.getViewTreeObserver();
      BannerPreDrawListener listener = new BannerPreDrawListener(this, container, adView);
      observer.addOnPreDrawListener(listener);
    }
  }

  private void requestShow(final boolean show, final GameAdDisplayCallback callback) {
    Looper mainLooper = Looper.getMainLooper();
    // The ad view is touched only from the main thread; other threads post the request through the
    // shared main-thread handler.
    if (Thread.currentThread() == mainLooper.getThread()) {
      loadAd(show, callback);
    } else {
      AdInitializer.get()
          .mainThreadHandler
          .post(new BannerLayoutRunnable(this, show, callback));
    }
  }

  /**
   * @param adView 已经在内存中构建完成 but Not Draw.
   * @param width  >0, the adView will show width.
   */
  final void addAdView(AdView adView, ViewGroup container, int width) {
    // The adaptive size API takes dp, e.g. a 1080 px container at density 2.75 gives 392 dp.
    int formatSize = toDp(width);
    if (DEBUG) {
      Log.d(TAG, "setAdSize()-> size = " + width + " , formatSize = " + formatSize);
    }
    adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
        container.getContext(), formatSize));

    adView.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    container.addView(adView);

    this.adView = adView;

    // Flags are cleared before show so the replay is not stored as pending again; show then routes
    // back through requestShow on the main thread.
    if (pendingShow) {
      pendingShow = false;
      GameAdDisplayCallback callback = pendingCallback;
      pendingCallback = null;
      show(callback);
    }
  }

  private int toDp(int size) {
    WindowManager windowManager =
        (WindowManager) AdInitializer.get()
            .application
            .getSystemService(Context.WINDOW_SERVICE);
    Display defaultDisplay = windowManager.getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    defaultDisplay.getMetrics(displayMetrics);
    // The cast truncates: 1080 / 2.75 = 392.7 becomes 392.
    return (int) (size / displayMetrics.density);
  }

  /** Main-thread half of requestShow, posted through BannerLayoutRunnable. */
  static void showFromRunnable(BannerAd banner, boolean show, GameAdDisplayCallback callback) {
    banner.loadAd(show, callback);
  }

  /**
   * @param show true, 无论何时都有自动显示
   */
  private void loadAd(boolean show, GameAdDisplayCallback callback) {
    // A show request stored earlier is not downgraded by a later tryShow.
    show = pendingShow || show;
    if (adView == null) { // 广告没初始化完毕
      pendingShow = show;
      // A null failureCode means the view is still being prepared, so the callback waits; only the
      // latest waiting callback is kept.
      if (failureCode == null) {
        pendingCallback = callback;
      } else {
        if (callback != null) callback.failure(failureCode);
      }
      return;
    }

    // listener is non-null here because adView is only set on the path that also creates the
    // listener.
    listener.setDisplayCallback(callback);

    AdRequest adRequest = new AdRequest.Builder().build();
    if (DEBUG) {
      Context appContext = AdInitializer.get().application;
      Log.d(TAG, "show()-> isTestDevice = " + adRequest.isTestDevice(appContext));
    }
    adView.loadAd(adRequest);
  }
}
