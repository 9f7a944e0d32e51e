/*
 * Holds the ad SDK configuration as a process-wide singleton. A Builder collects the Application,
 * app id, unit ids and optional threading settings. init builds an instance, publishes it once,
 * and starts GameCoreInitializer with the resolved handler, executor and debug flag. Other code
 * reads the settings through get(), which throws until init has succeeded.
 */
package com.transsion.gamead;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.SdkManager;
import com.transsion.gamecore.SdkVersion;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class AdInitializer {

    public static final String SDK_VERSION_NAME = BuildInfo.VERSION_NAME;

    public static final int SDK_VERSION_CODE = BuildInfo.VERSION_CODE;

    static {
        // Runs once when the class is loaded, so the version is registered even if init is never
        // called.
        SdkManager.addSdkVersion(new SdkVersion("ad", "game_ad_version", SDK_VERSION_NAME));
    }

    public static class Builder {
        private final Application application;
        private final String appId;
        private List<String> testDeviceIds;
        private String subId;
        private Handler mainThreadHandler;
        private Executor executor;
        private boolean debuggable;
        private String interstitialUnitId;
        private String rewardUnitId;
        private String bannerUnitId;

        public Builder(Application application, String appId) {
            // A blank id counts as missing: "  " trims to length 0 and also raises
            // NullPointerException.
            if (application == null
                    || appId == null || appId.trim().length() == 0) {
                throw new NullPointerException();
            }
            this.application = application;
            this.appId = appId;
        }

        public AdInitializer build() {
            return new AdInitializer(this);
        }

        public Builder setBannerUnitId(String bannerUnitId) {
            this.bannerUnitId = bannerUnitId;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setInterstitialUnitId(String interstitialUnitId) {
            this.interstitialUnitId = interstitialUnitId;
            return this;
        }

        /**
         * Null is accepted and later replaced by a main-looper handler; a handler on any other
         * looper is rejected at once.
         */
        public Builder setMainThreadHandler(Handler mainThreadHandler) {
            if (mainThreadHandler != null
                    && mainThreadHandler.getLooper() != Looper.getMainLooper()) {
                throw new IllegalArgumentException("handler looper not main looper");
            }
            this.mainThreadHandler = mainThreadHandler;
            return this;
        }

        public Builder setRewardUnitId(String rewardUnitId) {
            this.rewardUnitId = rewardUnitId;
            return this;
        }

        public Builder setSubId(String subId) {
            this.subId = subId;
            return this;
        }

        /**
         * The list is later wrapped without copying, so changes the caller makes to it afterwards
         * still show through.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

    }

    /**
     * Volatile so that a thread reading it outside the lock in get or init sees a fully built
     * instance.
     */
    private static volatile AdInitializer instance;

    public static AdInitializer get() {
        AdInitializer sdkInitializer = instance;
        if (sdkInitializer == null) {
            throw new NullPointerException("init first");
        }
        return sdkInitializer;
    }

    /**
     * Only the first call that gets past the lock takes effect; every later call returns silently
     * and its builder is ignored. The instance is built before locking, so a thread that loses a
     * race simply discards the one it built.
     */
    public static void init(Builder builder) {

        if (instance != null) {
            return;
        }

        AdInitializer init = builder.build();

        synchronized (AdInitializer.class) {

            if (instance != null) {
                return;
            }

            instance = init;

            // Gets the resolved values, so defaults chosen in the constructor also reach the core
            // SDK.
            GameCoreInitializer.init(new GameCoreInitializer.Builder(init.application, init.appId).setMainThreadHandler(init.mainThreadHandler)
                    .setExecutor(init.executor).setDebuggable(init.debuggable));

        }

    }

    public final Application application;
    public final Executor executor;
    public final Handler mainThreadHandler;
    public final boolean debuggable;
    public final String appId;
    public final String subId;

    public final List<String> testDeviceIds;

    /**
     * Package-private, so only code in this package can read the ad unit ids.
     */
    final String interstitialUnitId;
    final String rewardUnitId;

    final String bannerUnitId;

    private AdInitializer(Builder builder) {

        this.application = builder.application;

        this.subId = builder.subId;

        this.appId = builder.appId;

        // The defaults are AsyncTask's shared thread pool and a new Handler on the main looper.
        this.executor = builder.executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : builder.executor;
        this.mainThreadHandler = builder.mainThreadHandler == null ? new Handler(Looper.getMainLooper()) : builder.mainThreadHandler;

        this.debuggable = builder.debuggable;

        this.interstitialUnitId = builder.interstitialUnitId;
        this.rewardUnitId = builder.rewardUnitId;
        this.bannerUnitId = builder.bannerUnitId;

        // A null or empty list both become an immutable empty list, so readers never need to check
        // for null.
        if (builder.testDeviceIds != null && !builder.testDeviceIds.isEmpty()) {
            testDeviceIds = Collections.unmodifiableList(builder.testDeviceIds);
        } else {
            testDeviceIds = Collections.emptyList();
        }

    }

}
