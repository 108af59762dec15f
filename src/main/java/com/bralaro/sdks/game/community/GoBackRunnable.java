/*
 * Pops one child page off the registered CommunityFragment when WebBackInterface posts it to the
 * UI thread.
 */
package com.bralaro.sdks.game.community;

class GoBackRunnable implements Runnable {
	final WebBackInterface bridge;

	GoBackRunnable(WebBackInterface bridge) {
		this.bridge = bridge;
	}

	public void run() {
		FragmentRegistry.popChildFragment(CommunityFragment.class);
	}
}
