package com.bralaro.sdks.game.community;

class HomePageRefreshRunnable implements Runnable {
	final CommunityTopicFragment$HomePageRefreshInterface bridge;

	HomePageRefreshRunnable(CommunityTopicFragment$HomePageRefreshInterface bridge) {
		this.bridge = bridge;
	}

	public void run() {
		bridge.fragment.loadContent();
	}
}
