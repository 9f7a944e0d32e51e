/*
 * Sets up the application-wide AppLog analytics and sends named events to it. onCreate stores the
 * running Application in the static Instance, which initAppLog hands to AppLog.init, so initAppLog
 * must only run after onCreate. countEvent sends an event with no parameters, while logEvent
 * attaches the level string under the key "value".
 */
package com.transsion.ads;

import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TranssionApplication extends Application {

    public static TranssionApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored so that static helpers such as initAppLog and TranssionHelper.init can reach the
        // Application without a Context argument; it stays null until onCreate runs.
        Instance = this;
    }

    public static void initAppLog(String appId, String channel){
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(true);
        AppLog.setUserUniqueID("YOUR_USER_UNIQUE_ID");
        AppLog.init(Instance, config);
        Log.e("AppLog", "init: " + appId + ", " + channel);
        GameReportHelper.onEventRegister("android", true);
    }


    public static void countEvent(String name){
        Log.e("AppLog", "countEvent: " + name);
        AppLog.onEventV3(name);
    }


    public static void logEvent(String name, String level){
        Log.e("AppLog", "logEvent: " + name + ", " + level);
        JSONObject params = new JSONObject();
        try {
            // If put fails, the exception is only printed and the event is still sent with an
            // empty params object.
            params.put("value", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(name, params);
    }
}
