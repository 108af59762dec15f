/*
 * Clears the registered CommunityFragment's child pages and selects its topic tab; posted by
 * WebHomeInterface.
 */
package com.bralaro.sdks.game.community;

class GoHomeRunnable implements Runnable {
	final WebHomeInterface bridge;

	GoHomeRunnable(WebHomeInterface bridge) {
		this.bridge = bridge;
	}

	public void run() {
		FragmentRegistry.clearBackStack(CommunityFragment.class);
	}
}
