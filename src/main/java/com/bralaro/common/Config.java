package com.bralaro.common;

import android.content.Context;

import com.bralaro.define.DeviceInfo;

/**
 * SDK wide settings. The server address is the game's setting: the manifest meta-data
 * BRALARO_SERVER, or BRALARO_TH_SERVER when thServer is on.
 */
public class Config {
	public static boolean showLog = false;
	public static boolean testMode = false;
	public static boolean thServer = false;
	public static String clientId = "";
	public static boolean debug = false;
	public static boolean isTh = false;

	private static Context context;

	/**
	 * Keeps the application context the server setting is read from.
	 */
	public static void init(Context ctx) {
		// A null context keeps the previous one.
		if (ctx != null) {
			context = ctx.getApplicationContext();
		}
	}

	public static String getBaseUrl() {
		return DeviceInfo.getMetaData(context, thServer ? "BRALARO_TH_SERVER" : "BRALARO_SERVER");
	}

	/**
	 * The host and upload addresses are the same base address.
	 */
	public static String getHostUrl() {
		return getBaseUrl();
	}

	public static String getUploadUrl() {
		return getBaseUrl();
	}

	public static String getCommunityUrl() {
		return getBaseUrl() + "/community/index";
	}

	public static String getPushUrl() {
		return getBaseUrl() + "/push/message";
	}

	public static String getHeartBeatUrl() {
		return getBaseUrl() + "/push/heartbeat";
	}
}
