package com.bralaro.define;

import android.content.Context;

public class Prefs {

	/**
	 * Keeps the last message the services page sent.
	 */
	public static void saveMessage(Context context, String message) {
		// Each call replaces the previous message.
		SdkPrefs.get(context).edit().putString("message", message).commit();
	}
}
