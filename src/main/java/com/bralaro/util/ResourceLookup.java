package com.bralaro.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package.
 */
public class ResourceLookup {
	/**
	 * The application context is kept, so the static field holds on to no activity.
	 */
	private static Context context;

	/**
	 * A null context is ignored, the last one given stays.
	 */
	public static void init(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext();
		}
	}

	private static int getIdentifier(String name, String type) {
		// Before init every lookup returns 0, which is also what getIdentifier gives for an
		// unknown name.
		if (context == null) {
			return 0;
		}
		// Looked up in the app's own package, so the SDK resources must be merged into the app
		// under these names.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getViewId(String name) {
		return getIdentifier(name, "id");
	}

	public static int getLayoutId(String name) {
		return getIdentifier(name, "layout");
	}

	public static int getStringId(String name) {
		return getIdentifier(name, "string");
	}

	public static int getDrawableId(String name) {
		return getIdentifier(name, "drawable");
	}

	public static int getColorId(String name) {
		return getIdentifier(name, "color");
	}

	public static int getStyleId(String name) {
		return getIdentifier(name, "style");
	}
}
