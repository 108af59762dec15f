package com.bralaro.sdks.game.community;

class GoHomeRunnable implements Runnable {
	final CommunityTopicFragment$WebHomeInterface bridge;

	GoHomeRunnable(CommunityTopicFragment$WebHomeInterface bridge) {
		this.bridge = bridge;
	}

	public void run() {
		FragmentRegistry.clearBackStack(CommunityFragment.class);
	}
}
