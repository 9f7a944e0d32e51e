/*
 * Stand-in for the AppLog event-reporting SDK (com.bytedance.applog is served by no registry):
 * this package under stubs/ holds only what the project calls. After init, each event is reported,
 * with the app id, channel and user unique id, to the Android log under the tag "AppLogEvent"
 * while logging is enabled; there is no reporting server.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class AppLog {

    static final String TAG = "AppLogEvent";

    private static volatile boolean logEnabled;
    private static volatile String userUniqueId;
    private static volatile InitConfig config;

    private AppLog() {
    }

    public static void setEnableLog(boolean enableLog) {
        logEnabled = enableLog;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    /**
     * Ignores the context and only stores the config, while the real AppLog SDK starts collecting
     * and uploading events here.
     */
    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        InitConfig initConfig = config;
        if (initConfig == null || !logEnabled) {
            return;
        }
        Log.i(TAG, event + " " + (params == null ? "{}" : params)
                + " app_id=" + initConfig.appId + " channel=" + initConfig.channel
                + " user_unique_id=" + userUniqueId);
    }
}
