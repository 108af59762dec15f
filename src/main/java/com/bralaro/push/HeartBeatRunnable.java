package com.bralaro.push;

/**
 * One beat: polls the server for messages off the main thread. The reply's interval schedules the
 * next beat through PushCallbackAdapter.
 */
class HeartBeatRunnable implements Runnable {
	final PushService service;

	HeartBeatRunnable(PushService service) {
		this.service = service;
	}

	public void run() {
		// Each beat gets its own new thread; nothing here limits polls running at once.
		new Thread(new PushPollTask(service)).start();
	}
}
