package com.bralaro.define;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SdkPrefs {
	/**
	 * A different file from AccountManager's "bralaro_account", so SDK flags and saved accounts
	 * never share keys.
	 */
	static final String NAME = "bralaro_sdk";

	static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The first-launch timestamp in ms, 0 when never set.
	 */
	public static long getTimestamp(Context context) {
		// 0 until setTimestamp ran.
		return get(context).getLong("timestamp", 0);
	}

	public static void setTimestamp(Context context, long time) {
		get(context).edit().putLong("timestamp", time).commit();
	}
}
