/*
 * Opens this app when a broadcast carries an App Links target URL whose package query parameter
 * equals the app's own package name. It gets the launch intent for that package, resolves it to
 * activities, and starts the first match by explicit component. A missing URL, another package, a
 * missing launch intent or an empty match list all end without doing anything.
 */
package com.bralaro.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import bolts.AppLinks;

import java.util.List;

public class OpenReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(context, intent);
		
		if(targetUrl!=null){
			String pkgName = targetUrl.getQueryParameter("package");
			PackageManager packageManager;
			// equals is called on the app's own name, so a null package parameter just fails the
			// check.
			if(context.getPackageName().equals(pkgName)){
				Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
				if (resolveIntent != null) {
					  packageManager = context.getPackageManager();
					  List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0);
					if (resolveInfoList!=null&&resolveInfoList.size() > 0) {
						ResolveInfo resolveInfo = resolveInfoList.iterator().next();
						if (resolveInfo != null) {
							ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
							Intent launchIntent = new Intent();
							launchIntent.setComponent(componentName);
							// A receiver context has no task of its own
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(launchIntent);  
						}
					}
				}

			}
		}
	}

}
