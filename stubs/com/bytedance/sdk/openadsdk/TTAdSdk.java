/*
 * Stand-in for the Pangle-style ad service (com.bytedance.sdk.openadsdk is served by no registry):
 * this package under stubs/ holds only what the project calls. A load fails through
 * onError(code, message) before init, with an empty code id, or with no connected network, and
 * succeeds otherwise; every answer arrives posted to the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    /**
     * Only stores the config and ignores the context, unlike the real SDK's start-up.
     */
    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
