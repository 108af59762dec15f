/*
 * Sets action 2 (keep) when a process's importance is visible or more important. Android gives
 * more important processes lower numbers, so foreground (100) also passes the visible (200) test.
 * Otherwise the previous action and version pass through unchanged, and the context is not used.
 */
package com.bralaro.sdks.rootcheck.loader;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Keeps a process whose activity the user can see.
 */
public class ActivityProvider implements ItemProvider {

	public ActivityProvider(Context context) {
	}

	@Override
	public ProviderResult provide(ActivityManager.RunningAppProcessInfo info, ProviderResult previous) {
		ProviderResult result = new ProviderResult();
		result.action = previous.action;
		result.version = previous.version;
		if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
			result.action = 2;
		}
		return result;
	}

}
