/*
 * Runs PushManager registration for the service off the calling thread and branches on the
 * returned string. On null, it builds a filter of five broadcast actions and stores a new
 * HeartBeatReceiver on the service. It registers that receiver, routes interval updates to the
 * service through PushCallbackAdapter, then calls beat(). Any non-null result goes to
 * handleRegisterResult instead.
 */
package com.bralaro.push;

import android.content.IntentFilter;

class PushInitThread extends Thread {
	final PushService service;

	PushInitThread(PushService pushService) {
		this.service = pushService;
	}

	public void run() {
		String result = PushManager.getInstance().registerGcm(this.service);
		if (result == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.vsgm.push.PushActoin");
			filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
			filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
			filter.addAction("com.vsgm.config.CHANGE");
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			this.service.heartBeatReceiver = new HeartBeatReceiver(this.service);
			this.service.registerReceiver(this.service.heartBeatReceiver, filter);
			PushManager.getInstance().setIntervalListener(new PushCallbackAdapter(this));
			this.service.beat();
			return;
		}
		this.service.handleRegisterResult(result);
	}
}
