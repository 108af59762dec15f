/*
 * Copies the previous action and version, then looks up each package of the process and sets
 * action 2 if any of them is a system app. A null package list, or a lookup that throws, leaves
 * the copied action as it was.
 */
package com.bralaro.sdks.rootcheck.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Keeps processes of system apps; a package that cannot be looked up counts as a normal app.
 */
public class BasicProvider implements ItemProvider {

	private Context context;

	public BasicProvider(Context context) {
		this.context = context;
	}

	@Override
	public ProviderResult provide(ActivityManager.RunningAppProcessInfo info, ProviderResult previous) {
		ProviderResult result = new ProviderResult();
		result.action = previous.action;
		result.version = previous.version;
		if (info.pkgList != null) {
			for (String pkgName : info.pkgList) {
				try {
					ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, 0);
					// One system package is enough: a later non-system package does not undo it,
					// since this loop only ever sets action to 2.
					if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						result.action = 2;
					}
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

}
