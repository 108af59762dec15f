package com.bralaro.push;

/**
 * Asks the server once for messages after GCM registration, off the main thread.
 */
class CheckRunnable implements Runnable {
	final PushService service;

	CheckRunnable(PushService service) {
		this.service = service;
	}

	public void run() {
		// The task runs on its own new thread, not the caller's.
		new Thread(new PushDelayedSendTask(service)).start();
	}
}
