/* Stand-in for the Pangle-style ad service (see TTAdSdk): loads reward videos and express ads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    static final int ERROR_NOT_INIT = 4000;
    static final int ERROR_NO_CODE_ID = 4001;
    static final int ERROR_NETWORK = 4002;

    public interface CommonListener {

        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends CommonListener {

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener extends CommonListener {

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Load and cached are reported together right after the checks, while the real SDK reports
     * cached only once the video is downloaded.
     */
    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        load(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    private void loadExpressAds(final AdSlot slot, final NativeExpressAdListener listener) {
        load(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>(slot.adCount);
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /** On the main thread: serves the slot, or reports why it can't be served. */
    private void load(final AdSlot slot, final CommonListener listener, final Runnable serve) {
        post(new Runnable() {
            @Override
            public void run() {
                int error = check(slot);
                if (error != 0) {
                    listener.onError(error, message(error));
                } else {
                    serve.run();
                }
            }
        });
    }

    /** 0 when the slot can be served now, else the error code. */
    private int check(AdSlot slot) {
        if (TTAdSdk.config == null) {
            return ERROR_NOT_INIT;
        }
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            return ERROR_NO_CODE_ID;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? 0 : ERROR_NETWORK;
    }

    private static String message(int error) {
        switch (error) {
            case ERROR_NOT_INIT:
                return "sdk not initialised";
            case ERROR_NO_CODE_ID:
                return "no code id";
            default:
                return "network unavailable";
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
