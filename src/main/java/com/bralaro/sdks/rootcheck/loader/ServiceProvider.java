package com.bralaro.sdks.rootcheck.loader;

import android.app.ActivityManager;
import android.content.Context;

import com.bralaro.sdks.rootcheck.ConfigItem;

import java.util.List;

/**
 * A process running a background service that no client is bound to gets the "UnuesdSvc" item.
 * The service list is read once, when the collector is built.
 */
public class ServiceProvider implements ItemProvider {

	private List services = null;

	public ServiceProvider(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 256 services are read, once. Services started after the collector was built are
		// not seen.
		services = am.getRunningServices(256);
	}

	@Override
	public ProviderResult provide(ActivityManager.RunningAppProcessInfo info, ProviderResult previous) {
		ProviderResult result = new ProviderResult();
		result.action = previous.action;
		result.version = previous.version;
		// action and version are copied; item is set only when a service matches.
		if (services != null) {
			for (Object o : services) {
				ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo) o;
				// It must be a background (not foreground) service with no bound clients. Several
				// matching services in one process still give a single item.
				if (service.pid == info.pid && !service.foreground && service.clientCount == 0) {
					result.item = new ConfigItem();
					result.item.name = "UnuesdSvc";
					result.item.mode = 1;
				}
			}
		}
		return result;
	}

}
