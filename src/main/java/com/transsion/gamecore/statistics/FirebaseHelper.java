/*
 * Sends analytics user properties and events through one lazily created FirebaseAnalytics instance
 * bound to the app from GameCoreInitializer. Its first creation also records each registered SDK's
 * version name under that SDK's statistics key, before any caller's property or event.
 */
package com.transsion.gamecore.statistics;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.SdkManager;
import com.transsion.gamecore.SdkVersion;

import java.util.List;

/**
 * Firebase统计帮助类
 */
public final class FirebaseHelper {
	private static final String TAG = "FirebaseLog";
	private static final boolean DEBUG = false;

	/**
	 * Volatile so the double-checked creation in get() hands other threads a fully set-up
	 * instance.
	 */
	private static volatile FirebaseAnalytics sFirebaseAnalytics;

	public static void setUserProperty(String key, String value) {
		// A NullPointerException from the app lookup or from setting the property is swallowed, so
		// the caller is not crashed.
		try {
			GameCoreInitializer.getApp();
			setUserProperty(get(), key, value);
		} catch (NullPointerException ignored) {}
	}

	private static void setUserProperty(FirebaseAnalytics analytics, String key, String value) {
		analytics.setUserProperty(key, value);
	}

	private static FirebaseAnalytics get() {
		if (sFirebaseAnalytics == null) {
			synchronized (FirebaseHelper.class) {
				// The second check inside the lock stops two threads that both saw null from
				// creating and seeding the instance twice.
				if (sFirebaseAnalytics == null) {
					Application application = GameCoreInitializer.getApp();
					sFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
					List<SdkVersion> sdkVersionList = SdkManager.getSdkVersionList();
					if (sdkVersionList != null && sdkVersionList.size() > 0) {
						for (SdkVersion sdkVersion : sdkVersionList) {
							setUserProperty(sFirebaseAnalytics, sdkVersion.statisticsKey, sdkVersion.versionName);
						}
					}
				}
			}
		}
		return sFirebaseAnalytics;
	}

	/**
	 * Unlike setUserProperty, exceptions from get() or logging reach the caller.
	 */
	public static void logEvent(String event, Bundle params) {
		get().logEvent(event, params);
	}
}
