/*
 * Hides CommunityFragment's tab bar when run; it is posted two seconds after the landscape setup.
 */
package com.bralaro.sdks.game.community;

class HideMenuRunnable implements Runnable {
	final CommunityFragment fragment;
	HideMenuRunnable(final CommunityFragment communityFragment) {
		fragment = communityFragment;
	}

	@Override
	public void run() {
		fragment.hideTabBar();
	}
}
