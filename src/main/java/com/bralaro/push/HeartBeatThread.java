/*
 * Calls the manager's pollOnce over and over until its running flag is false; each poll includes
 * its own sleep.
 */
package com.bralaro.push;

class HeartBeatThread extends Thread {
	final HeartBeatManager manager;

	HeartBeatThread(HeartBeatManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		while (manager.running) {
			manager.pollOnce();
		}
	}
}
