package com.bralaro.common;

import android.app.Activity;

/**
 * Application level set-up done once at SDK start.
 */
public class AppInitializer {

	public static void init(Activity activity) {
		// Only keeps a context for Config. A later call replaces it.
		Config.init(activity);
	}
}
