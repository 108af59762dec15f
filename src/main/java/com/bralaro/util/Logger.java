/*
 * Writes SDK messages to the Android log at info level (log) or debug level (debug), under the tag
 * BralaRo or a caller's tag. Config.showLog is checked on every call.
 */
package com.bralaro.util;

import android.util.Log;

import com.bralaro.common.Config;

/**
 * SDK log; quiet unless Config.showLog.
 */
public class Logger {
	private static final String TAG = "BralaRo";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (Config.showLog) {
			// String.valueOf logs a null message as the text null rather than passing null to Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		if (Config.showLog) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
