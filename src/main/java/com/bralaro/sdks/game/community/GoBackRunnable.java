package com.bralaro.sdks.game.community;

class GoBackRunnable implements Runnable {
	final CommunityTopicFragment$WebBackInterface bridge;

	GoBackRunnable(CommunityTopicFragment$WebBackInterface bridge) {
		this.bridge = bridge;
	}

	public void run() {
		FragmentRegistry.popChildFragment(CommunityFragment.class);
	}
}
