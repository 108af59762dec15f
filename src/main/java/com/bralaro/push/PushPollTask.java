/*
 * Runnable that asks the shared PushManager for messages with argument 1.
 */
package com.bralaro.push;

class PushPollTask implements Runnable {
	final PushService service;

	PushPollTask(PushService service) {
		this.service = service;
	}

	public void run() {
		PushManager.getInstance().requestMessages(1);
	}
}
