/*
 * Static bridge between the game and the ad SDK. init sets up the SDK once and remembers the
 * current activity. The load and show methods then use that activity and forward SDK callbacks to
 * three optional AdListener slots, one each for banner, interstitial and reward video. All state
 * is held in static fields, so init must run before any other call, and setting a listener only
 * affects callbacks that arrive afterwards.
 */
package com.transsion.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jiangshi.xiaofeng.R;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdDisplayCallback;
import com.transsion.gamead.GameAdListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.GameRewardedAdCallback;
import com.transsion.gamead.GameRewardedAdLoadCallback;

public class TranssionHelper {

    private static String TAG = "TranssionHelper";
    /**
     * Shared by every later call; the interstitial and reward methods cast it to FragmentActivity,
     * so init must be given one.
     */
    private static Activity mCurrentActivity;
    /**
     * Non-null means a banner container has already been built for the current activity;
     * loadBanner, showBanner and hideBanner all check it.
     */
    private static FrameLayout mBannerContainer;
    /**
     * Each listener may be null; every callback checks for null before forwarding.
     */
    private static AdListener mBannerListener;
    private static AdListener mIntertitialListener;
    private static AdListener mVideoListener;

    /**
     * AdInitializer.init ignores every call after the first, so the ad unit ids passed on later
     * calls have no effect, while the activity is still replaced each time.
     */
    public static void init(Activity activity, String appID, String bannerId, String intertitialId, String videoId){
        AdInitializer.init(new AdInitializer.Builder(TranssionApplication.Instance, appID)
                .setBannerUnitId(bannerId)
                .setInterstitialUnitId(intertitialId)
                .setRewardUnitId(videoId)
                .setDebuggable(true));

        Log.d(TAG, "初始化");

        // A new activity gets its own banner container on the next loadBanner.
        if (activity != mCurrentActivity) {
            mBannerContainer = null;
        }
        mCurrentActivity = activity;

    }


    public static void setBannerListener(AdListener listener){
        mBannerListener = listener;
    }

    /**
     * Rounds to the nearest pixel, e.g. 120 dp at density 2.75 gives 330 + 0.5, which truncates to
     * 330, and 50 dp at 2.75 gives 137.5 + 0.5, which becomes 138.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static void setIntertitialListener(AdListener listener){
        mIntertitialListener = listener;
    }

    public static void setVideoListener(AdListener listener){
        mVideoListener = listener;
    }



    /**
     * Each call passes a new GameAdListener, but AdLifecycleObserver keeps the first session per
     * activity, so the listener from a later call may not be the one used; forwarding still goes
     * through the static mIntertitialListener.
     */
    public static void loadIntertitial(){
        AdHelper.loadInterstitial(((FragmentActivity) mCurrentActivity), new GameAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "Interstitial-onAdLoaded");
                if (mIntertitialListener != null){
                    mIntertitialListener.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(TAG, "Interstitial-onAdFailedToLoad：" + errorCode);
                if (mIntertitialListener != null){
                    mIntertitialListener.onFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "Interstitial-onAdClosed");
                if (mIntertitialListener != null){
                    mIntertitialListener.onClosed();
                }
            }

            @Override
            public void onAdOpened() {
                if (mIntertitialListener != null){
                    mIntertitialListener.onShown();
                }
            }

        });

    }


    /**
     * Load results go to the first callback object and show, close and reward events go to the
     * second; all of them forward to mVideoListener.
     */
    public static void loadRewardVideo(){
        AdHelper.loadReward(((FragmentActivity) mCurrentActivity),
                new GameRewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        super.onRewardedAdLoaded();
                        Log.d(TAG, "RewardVideo-onRewardedAdLoaded");
                        if (mVideoListener != null){
                            mVideoListener.onLoaded();
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        super.onRewardedAdFailedToLoad(errorCode);
                        Log.d(TAG, "RewardVideo-onRewardedAdFailedToLoad");
                        if (mVideoListener != null){
                            mVideoListener.onFailedToLoad(errorCode);
                        }
                    }

                }, new GameRewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        Log.d(TAG, "RewardVideo-onRewardedAdOpened");
                        if (mVideoListener != null){
                            mVideoListener.onShown();
                        }
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Log.d(TAG, "RewardVideo-onRewardedAdClosed");
                        if (mVideoListener != null){
                            mVideoListener.onClosed();
                        }
                    }

                    @Override
                    public void onUserEarnedReward(GameRewardItem rewardItem) {
                        Log.d(TAG, "RewardVideo-onUserEarnedReward");
                        if (mVideoListener != null){
                            // Type and amount come straight from the SDK's reward item and are
                            // passed on unchanged.
                            mVideoListener.onRewarded(rewardItem.getType(), rewardItem.getAmount());
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        Log.d(TAG, "RewardVideo-onRewardedAdFailedToShow");
                        if (mVideoListener != null){
                            mVideoListener.onFailedToShow(errorCode);
                        }
                    }

                });
    }






    /**
     * location 1 puts the banner at the top and any other value puts it at the bottom. The check
     * below is made on the calling thread, and the container is built later on the UI thread, so
     * the Runnable checks again.
     */
    public static void loadBanner(int location){

        if (mBannerContainer != null) {
            return;
        }

        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // A call made before an earlier run had created the container ends here.
                if (mBannerContainer != null) {
                    return;
                }

                // Real metrics give the full display size including system bars, so the overlay
                // covers the whole screen and not only the content area.
                DisplayMetrics outMetrics  = new DisplayMetrics();
                mCurrentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);

                ViewGroup window =  (ViewGroup)mCurrentActivity.getWindow().getDecorView();
                FrameLayout adRoot = new FrameLayout(mCurrentActivity);
                adRoot.setLayoutParams(new ViewGroup.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels));
                // The overlay is added to the window's decor view, so it sits above the activity's
                // own content.
                window.addView(adRoot);


                mBannerContainer = new FrameLayout(mCurrentActivity);
                mBannerContainer.setId(R.id.banner_ad_container);
                // The banner strip is as wide as the screen and 120 dp tall.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(outMetrics.widthPixels, dp2px(mCurrentActivity, 120));

                if (location == 1){
                    params.gravity = Gravity.TOP |Gravity.CENTER_HORIZONTAL;
                }else {
                    params.gravity = Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
                }

                mBannerContainer.setLayoutParams(params);
                adRoot.addView(mBannerContainer);

                // The container is already attached, with the id banner_ad_container, before the
                // show request is dispatched.
                AdHelper.showBanner(mCurrentActivity, new GameAdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        if (mBannerListener != null){
                            mBannerListener.onLoaded();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        if (mBannerListener != null){
                            mBannerListener.onFailedToLoad(errorCode);
                        }

                    }
                });


            }
        };

        mCurrentActivity.runOnUiThread(showRunnable);



    }

    /**
     * Only changes visibility; it does nothing until loadBanner's UI-thread runnable has created
     * the container.
     */
    public static void showBanner(){

        if (mBannerContainer == null) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                mBannerContainer.setVisibility(View.VISIBLE);
            }
        };

        mCurrentActivity.runOnUiThread(r);

    }

    public static void hideBanner(){

        if (mBannerContainer == null) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the strip's space in the layout, unlike GONE.
                mBannerContainer.setVisibility(View.INVISIBLE);
            }
        };

        mCurrentActivity.runOnUiThread(r);

    }

    /**
     * Only show failures are forwarded here; open and close events come through the listener given
     * in loadIntertitial.
     */
    public static void showInterstitialWhenLoaded(){
        AdHelper.showInterstitialWhenLoaded(((FragmentActivity) mCurrentActivity), new GameAdDisplayCallback() {
            @Override
            public void failure(int errorCode) {
                if (mIntertitialListener != null){
                    mIntertitialListener.onFailedToShow(errorCode);
                }
            }

        });
    }

    /**
     * No display callback is passed, so the display result is not reported through this method.
     */
    public static void showRewardWhenLoaded(){
        AdHelper.showRewardWhenLoaded(((FragmentActivity) mCurrentActivity));
    }




    /**
     * Game-facing callbacks. onRewarded comes only from the reward video path, and onFailedToShow
     * comes from interstitial display failures or from reward video show failures.
     */
    public interface AdListener {
        void onLoaded();
        void onFailedToLoad(int errorCode);
        void onShown();
        void onFailedToShow(int errorCode);
        void onRewarded(String type, int amount);
        void onClosed();
    }




}
