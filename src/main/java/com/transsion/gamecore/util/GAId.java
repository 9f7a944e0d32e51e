/*
 * Reads two device identifiers, the Google advertising ID and the Android ID, using the
 * application held by GameCoreInitializer. Each method returns null instead of throwing when its
 * lookup fails.
 */
package com.transsion.gamecore.util;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.transsion.gamecore.GameCoreInitializer;

import java.io.IOException;

/**
 * 获取GA服务使用到的Id
 */

public final class GAId {

	/**
	 * 获取GA ID
	 */
	public static String gAId() {
		// Stays null when no info comes back, or when Play Services is unavailable, needs repair
		// or fails with an IOException, since those are only printed.
		String id = null;
		Application application = GameCoreInitializer.get().application;
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
			if (adInfo != null) {
				id = adInfo.getId();
			}
		} catch (GooglePlayServicesNotAvailableException
				| GooglePlayServicesRepairableException
				| IOException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static String androidId() {
		String androidId = null;
		Application application = GameCoreInitializer.get().application;
		ContentResolver contentResolver = application.getContentResolver();
		// Any exception from the settings read is printed and null is returned.
		try {
			androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return androidId;
	}
}
