/*
 * Runnable that writes a log line, then asks the shared PushManager for messages with argument 2.
 */
package com.bralaro.push;

import com.bralaro.util.Logger;

class PushDelayedSendTask implements Runnable {
	final PushService service;

	PushDelayedSendTask(PushService pushService) {
		this.service = pushService;
	}

	public void run() {
		Logger.log("GcmPushHelper.getInstance().sendPushMessage(2)");
		PushManager.getInstance().requestMessages(2);
	}

}
