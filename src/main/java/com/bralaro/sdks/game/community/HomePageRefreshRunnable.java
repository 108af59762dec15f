/*
 * Runnable that makes the bridge's fragment load its content again when run.
 */
package com.bralaro.sdks.game.community;

class HomePageRefreshRunnable implements Runnable {
	final HomePageRefreshInterface bridge;

	HomePageRefreshRunnable(HomePageRefreshInterface bridge) {
		this.bridge = bridge;
	}

	public void run() {
		bridge.fragment.loadContent();
	}
}
