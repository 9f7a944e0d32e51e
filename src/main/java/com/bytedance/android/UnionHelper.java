/*
 * Wraps the TTAdSdk ad SDK in static helpers that load and show three ad formats: a reward video,
 * a banner and an interstitial. All state sits in static fields: the context, slot ids, one loader
 * and current ad per format, and the listener that hears about load, show and close events. init
 * stores this configuration, starts the SDK on the UI thread and then preloads all three formats.
 * The video and the interstitial are fetched once and kept until shown, dismissed or failed; the
 * banner is re-requested on every call and drawn into a FrameLayout laid over the activity's
 * content. Every UI step casts the stored context to Activity, so init must be given an Activity
 * and must run before any load, show or visibility call.
 */
package com.bytedance.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jiangshi.xiaofeng.R;

import java.util.List;

/**
 * Holds one configuration per process, since every member is static; a second init replaces the
 * context, ids and listener for all later calls.
 */
public class UnionHelper {

    /**
     * Each callback is invoked only after a null check on the stored listener, so passing null to
     * init silences events without errors.
     */
    public interface UnionListener {
        void onVideoAdLoad();

        void onVideoAdLoadError();

        void onVideoAdShowError();

        void onVideoAdClose();

        void onVideoAdComplete();

        void onBannerAdLoad();

        void onBannerAdLoadError();

        void onBannerAdClose();

        void onBannerAdShowError();

        void onIntertitialAdLoad();

        void onIntertitialAdLoadError();

        void onIntertitialAdClose();

        void onIntertitialAdShowError();
    }

    private static final String TAG = UnionHelper.class.getSimpleName();

    /**
     * Must be an Activity: showVideo, loadBanner, setBannerActive and showIntertitial cast it to
     * post work with runOnUiThread, and before init it is null.
     */
    private static Context mContext;

    private static String mAppId = "";

    /**
     * mVideoAd is non-null only between a successful load and the next showVideo; while set,
     * loadVideo sends no new request.
     */
    private static String mVideoId = "";
    private static TTAdNative mVideoLoader;
    private static TTRewardVideoAd mVideoAd;
    /**
     * Lets the download toast appear once per download run; onIdle clears it so a later run toasts
     * again.
     */
    private static boolean mVideoDownloadActive = false;

    private static String mBannerId = "";
    /**
     * Passed to the banner slot as the express view accepted size.
     */
    private static int mBannerWidth = 600;
    private static int mBannerHeight = 120;
    private static TTAdNative mBannerLoader;
    private static TTNativeExpressAd mBannerAd;
    /**
     * Created once by the first loadBanner and attached to the activity's content view; later
     * banners replace its children.
     */
    private static FrameLayout mBannerContainer;
    /**
     * Set on the first progress callback, cleared when a download finishes.
     */
    private static boolean mBannerDownloadActive = false;

    private static String mIntertitialId = "";
    /**
     * Accepted size requested for interstitial express ads.
     */
    private static int mIntertitialWidth = 300;
    private static int mIntertitialHeight = 450;
    private static TTAdNative mIntertitialLoader;
    private static TTNativeExpressAd mIntertitialAd;
    /**
     * Same once-per-download toast guard as the video one, cleared by onDownloadFinished.
     */
    private static boolean mIntertitialDownloadActive = false;

    private static UnionListener unionListener;

    private static Context getContext() {
        return mContext;
    }

    /**
     * Shows a long toast through the stored context, so it needs init to have run.
     */
    private static void toastShow(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Fields are assigned before the task is posted, so the loads inside it read the new ids and
     * listener. runOnUiThread runs the task at once when called on the UI thread, otherwise it
     * queues it.
     */
    public static void init(
        final Context context,
        final String aid,
        String videoId,
        String bannerId,
        String intertitialId,
        UnionListener listener
    ) {
        mContext = context;
        mAppId = aid;
        mVideoId = videoId;
        mBannerId = bannerId;
        mIntertitialId = intertitialId;

        unionListener = listener;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The three loads below come after this call, so getAdManager is only used once
                // the SDK has been initialised. Direct downloads are allowed on WiFi and 3G
                // networks.
                TTAdSdk.init(
                    context,
                    new TTAdConfig.Builder()
                    .appId(aid)
                    .useTextureView(true)
                    .allowShowNotify(true)
                    .debug(false)
                    .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                    .supportMultiProcess(true)
                    .needClearTaskReset()
                    .build()
                );        

                // Preloads every format at startup; with the caching checks, later calls to
                // loadVideo and loadIntertitial do nothing until the cached ad is used up.
                loadVideo();
                loadBanner();
                loadIntertitial();
            }
        };
        ((Activity)getContext()).runOnUiThread(task);
    }

    // ****************************************  Video  ****************************************

    public static void loadVideo() {
        // The loader is created lazily once and reused for every later video request.
        if (mVideoLoader == null) {
            mVideoLoader = TTAdSdk.getAdManager().createAdNative(getContext());
        }
        // Skips the request while an unshown ad is held, so repeated calls never stack requests
        // for one slot.
        if (mVideoAd == null) {
            AdSlot slot = new AdSlot.Builder()
                .setCodeId(mVideoId)
                .build();
            mVideoLoader.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Logs the SDK error code and message, then reports a load error; no retry is
                    // made here.
                    Log.d(TAG, String.format("视频缓存失败：code-%s, msg-%s", code, message));
                    if (unionListener != null) {
                        unionListener.onVideoAdLoadError();
                    }
                }
        
                @Override
                public void onRewardVideoCached() {
                    // Only logged; the listener's load event comes from onRewardVideoAdLoad below.
                    Log.d(TAG, "视频缓存成功!");
                }
        
                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                    Log.d(TAG, "视频加载成功!");

                    // Stored so showVideo can find it; from here on loadVideo will skip until the
                    // ad is shown.
                    mVideoAd = ad;
                    mVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }
        
                    @Override
                    public void onAdVideoBarClick() {
        
                    }
        
                    // Only reports the close; a new ad is fetched only when loadVideo is called
                    // again.
                    @Override
                    public void onAdClose() {
                        if (unionListener != null) {
                            unionListener.onVideoAdClose();
                        }
                    }
        
                    @Override
                    public void onVideoComplete() {
                        if (unionListener != null) {
                            unionListener.onVideoAdComplete();
                        }
                    }
        
                    @Override
                    public void onVideoError() {
                        if (unionListener != null) {
                            unionListener.onVideoAdShowError();
                        }
                    }
        
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        
                    }
        
                    @Override
                    public void onSkippedVideo() {
        
                    }
        
                    });
                    mVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            mVideoDownloadActive = false;
                        }
        
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // With active false, the first progress event sets the flag and
                            // toasts; later events in the same run do nothing.
                            if (!mVideoDownloadActive) {
                                mVideoDownloadActive = true;
                                toastShow("下载中，点击下载区域暂停");
                            }
                        }
        
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        
                        }
        
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        
                        }
        
                        @Override
                        public void onInstalled(String fileName, String appName) {
        
                        }
        
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        
                        }
                    });
                    
                    // Reported after both listeners are attached, so a caller reacting with
                    // showVideo gets a fully wired ad.
                    if (unionListener != null) {
                        unionListener.onVideoAdLoad();
                    }
                }
        
            });
        }
    }
    
    /**
     * No-op when no ad is held. The show runs on the UI thread, and clearing the field afterwards
     * lets the next loadVideo request a fresh ad, so each loaded ad is shown once.
     */
    public static void showVideo() {
        if (mVideoAd != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Shown in the customised scene with the given scene name.
                    mVideoAd.showRewardVideoAd(((Activity)getContext()), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mVideoAd = null;
                }
            };
            ((Activity)getContext()).runOnUiThread(task);
        }
    }

    // ****************************************   Banner   ****************************************

    public static void loadBanner() {
        if (mBannerLoader == null) {
            // Created lazily once and reused, as for the other formats.
            mBannerLoader = TTAdSdk.getAdManager().createAdNative(getContext());
        }
        // The container is built here and only attached inside the UI task, so the field is set at
        // once and later calls never build a second one.
        if (mBannerContainer == null) {
            mBannerContainer = new FrameLayout(getContext());
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup)((Activity)getContext()).findViewById(android.R.id.content)).addView(mBannerContainer);
                }
            };
            ((Activity)getContext()).runOnUiThread(task);
        }

        // Unlike video and interstitial, there is no check for a held ad: each call sends a new
        // request and its result replaces mBannerAd.
        AdSlot slot = new AdSlot.Builder()
            .setCodeId(mBannerId)
            .setAdCount(1)
            .setExpressViewAcceptedSize(mBannerWidth, mBannerHeight)
            .build();
        mBannerLoader.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.format("Banner加载失败：code-%s, msg-%s", code, message));
                if (unionListener != null) {
                    unionListener.onBannerAdLoadError();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns without any listener call, so the caller hears
                // neither success nor error.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.d(TAG, "Banner加载成功!");

                // Only the first ad is used, matching the count of 1 asked for in the slot.
                mBannerAd = ads.get(0);
                // Asks the SDK to rotate banner creatives every 30 * 1000 = 30000 milliseconds.
                mBannerAd.setSlideIntervalTime(30 * 1000);
                mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "Banner展示成功!");
                    }

                    // Render failure drops the ad and reports a show error; the container keeps
                    // whatever view it held before.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TAG, "Banner渲染失败!");
                        mBannerAd = null;
                        if (unionListener != null) {
                            unionListener.onBannerAdShowError();
                        }
                    }

                    // View work is posted to the UI thread; the old banner view is removed first
                    // so only one is ever shown.
                    @Override
                    public void onRenderSuccess(final View view, final float width, final float height) {
                        Log.d(TAG, "Banner渲染成功!" + height);
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                mBannerContainer.removeAllViews();

                                // The banner is laid out as wide as the screen in pixels and
                                // centred at the top.
                                int windowWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                // Pulls the banner up by three quarters of the reported height: a
                                // height of 120 gives a topMargin of -90. The 0.5 scales below
                                // then halve the drawn size around the view's default centre
                                // pivot.
                                params.topMargin = -(int)(height * 0.75);
                                view.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                                view.setScaleX(0.5f);
                                view.setScaleY(0.5f);

                                mBannerContainer.addView(view, params);
                            }
                        };
                        ((Activity)getContext()).runOnUiThread(task);
                    }
                });
                // Fired before render is called, so a load event does not yet mean the banner is
                // visible.
                if (unionListener != null) {
                    unionListener.onBannerAdLoad();
                }

                // Choosing a dislike reason removes the banner view, drops the ad and reports a
                // close; the container stays attached for the next loadBanner.
                mBannerAd.setDislikeCallback(((Activity)getContext()), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        mBannerContainer.removeAllViews();
                        mBannerAd = null;
                        if (unionListener != null) {
                            unionListener.onBannerAdClose();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {
                    }
                });

                // The download listener is attached only to ads whose interaction type is
                // download.
                if (mBannerAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    mBannerAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!mBannerDownloadActive) {
                                mBannerDownloadActive = true;
                                // Toasts once until onDownloadFinished clears the flag.
                                toastShow("下载中，点击暂停");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            mBannerDownloadActive = false;
                        }
                    });
                }

                // Render is started right after loading; its outcome arrives in onRenderSuccess or
                // onRenderFail above.
                mBannerAd.render();
            }
        });
    }

    /**
     * A no-op until loadBanner has built the container. INVISIBLE hides the banner but keeps its
     * layout space, and the container keeps its current view.
     */
    public static void setBannerActive(boolean active) {
        if (mBannerContainer != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    mBannerContainer.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
                }
            };
            ((Activity)getContext()).runOnUiThread(task);
        }
    }

    // ****************************************  Interttial  ****************************************

    public static void loadIntertitial() {
        // Lazily created once, as for the other formats.
        if (mIntertitialLoader == null) {
            mIntertitialLoader = TTAdSdk.getAdManager().createAdNative(getContext());
        }

        // While an interstitial is held, loading is skipped; the field is cleared only by dismiss
        // or render failure.
        if (mIntertitialAd == null) {
            AdSlot slot = new AdSlot.Builder()
                .setCodeId(mIntertitialId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mIntertitialWidth, mIntertitialHeight)
                .build();
            // Loaded as an interaction express ad; it is not rendered here, rendering waits for
            // showIntertitial.
            mIntertitialLoader.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, String.format("插屏缓存失败：code-%s, msg-%s", code, message));
                    if (unionListener != null) {
                        unionListener.onIntertitialAdLoadError();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Empty or null results end silently, without a listener call.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    Log.d(TAG, "插屏缓存成功!");

                    // Only the first ad is kept, matching the count of 1 asked for in the slot.
                    mIntertitialAd = ads.get(0);
                    mIntertitialAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onAdDismiss() {
                            // A spent ad is dropped, so the next loadIntertitial requests a new one.
                            mIntertitialAd = null;
                            if (unionListener != null) {
                                unionListener.onIntertitialAdClose();
                            }
                        }

                        // A failed render drops the ad and reports a show error, so the next
                        // loadIntertitial can request again.
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            mIntertitialAd = null;
                            if (unionListener != null) {
                                unionListener.onIntertitialAdShowError();
                            }
                        }

                        // Rendering is started by showIntertitial, so the ad is shown as soon as
                        // that render succeeds.
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            mIntertitialAd.showInteractionExpressAd(((Activity)getContext()));
                        }
                    });
                    // Reported right after the interaction listener is set and before the dislike
                    // and download hooks are attached.
                    if (unionListener != null) {
                        unionListener.onIntertitialAdLoad();
                    }
                    
                    // Dislike choices only show a toast; unlike the banner, the ad stays held and
                    // no close is reported.
                    mIntertitialAd.setDislikeCallback(((Activity)getContext()), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            toastShow("\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n我们将为您带来更优质的广告体验");
                        }
            
                        @Override
                        public void onCancel() {
                        }
            
                        @Override
                        public void onRefuse() {
                            toastShow("您已成功提交反馈，请勿重复提交哦！");
                        }
                    });
        
                    // Non-download ads stop here; the load has already been reported, so this only
                    // skips the download listener.
                    if (mIntertitialAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        return;
                    }
        
                    mIntertitialAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
        
                        }
        
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Toasts once per download run; onDownloadFinished resets the flag.
                            if (!mIntertitialDownloadActive) {
                                mIntertitialDownloadActive = true;
                                toastShow("下载中，点击暂停");
                            }
                        }
        
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        
                        }
        
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        
                        }
        
                        @Override
                        public void onInstalled(String fileName, String appName) {
        
                        }
        
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            mIntertitialDownloadActive = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing if no interstitial has loaded or the last one was shown or failed to render.
     * Display waits for the render to succeed.
     */
    public static void showIntertitial() {
        if (mIntertitialAd != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    mIntertitialAd.render();
                }
            };
            ((Activity)getContext()).runOnUiThread(task);
        }
    }
}
