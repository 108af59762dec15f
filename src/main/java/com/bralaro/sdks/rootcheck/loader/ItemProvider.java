package com.bralaro.sdks.rootcheck.loader;

import android.app.ActivityManager;

/**
 * One rule source for a running process. It gets the action and version left by the provider
 * before it and returns a new result, never null.
 */
public interface ItemProvider {

	/**
	 * Only action and version are handed down; item holds just what this provider adds.
	 */
	ProviderResult provide(ActivityManager.RunningAppProcessInfo info, ProviderResult previous);

}
