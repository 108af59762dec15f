package com.bralaro.common;

import android.app.Activity;
import android.content.Context;

import com.bralaro.util.Logger;

/**
 * Follows the game's activity for the SDK settings and turns SDK failures into user text.
 */
public class AppMonitor {
	private static AppMonitor instance;

	public static AppMonitor getInstance() {
		if (instance == null) {
			instance = new AppMonitor();
		}
		return instance;
	}

	public void start(Context context) {
		// start and refresh both only point Config at a context again.
		Config.init(context);
		Logger.log("monitor started for " + context.getPackageName());
	}

	/**
	 * Called when the game comes back to the front.
	 */
	public static void refresh(Activity activity) {
		Config.init(activity);
	}

	public static String errorMessage(Exception e) {
		String msg = e.getMessage();
		// Uses the class name when there is no message, e.g. "BralaRo SDK init failed:
		// IOException".
		return "BralaRo SDK init failed: " + (msg == null ? e.getClass().getSimpleName() : msg);
	}
}
