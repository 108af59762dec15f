/*
 * Keeps the install referrer and an install-reported flag in the SDK preferences; the referrer
 * reads as null and the flag as false until first saved.
 */
package com.bralaro.define;

import android.content.Context;

public class DefineUtil {

	public static void saveReferrer(Context context, String referrer) {
		SdkPrefs.get(context).edit().putString("referrer", referrer).commit();
	}

	public static String getReferrer(Context context) {
		return SdkPrefs.get(context).getString("referrer", null);
	}

	public static boolean isInstallReported(Context context) {
		return SdkPrefs.get(context).getBoolean("install_reported", false);
	}

	public static void markInstallReported(Context context) {
		SdkPrefs.get(context).edit().putBoolean("install_reported", true).commit();
	}
}
