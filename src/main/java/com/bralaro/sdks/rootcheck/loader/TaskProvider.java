/*
 * Finds the home-screen app once, when the provider is built, from the activity that answers the
 * MAIN/HOME intent. Each process that lists that package gets action 2. If no home activity
 * resolves, homePackage stays null and every process keeps the previous action and version.
 */
package com.bralaro.sdks.rootcheck.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Keeps the home screen's process, so the launcher task is never cleaned.
 */
public class TaskProvider implements ItemProvider {

	private String homePackage = null;

	public TaskProvider(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		if (info != null && info.activityInfo != null) {
			homePackage = info.activityInfo.packageName;
		}
	}

	@Override
	public ProviderResult provide(ActivityManager.RunningAppProcessInfo info, ProviderResult previous) {
		ProviderResult result = new ProviderResult();
		result.action = previous.action;
		result.version = previous.version;
		if (homePackage != null && info.pkgList != null) {
			for (String pkgName : info.pkgList) {
				if (homePackage.equals(pkgName)) {
					result.action = 2;
				}
			}
		}
		return result;
	}

}
