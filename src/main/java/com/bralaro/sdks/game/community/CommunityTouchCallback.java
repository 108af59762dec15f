/*
 * Touch callback for the landscape touch view: any reported touch hides CommunityFragment's tab
 * bar.
 */
package com.bralaro.sdks.game.community;

import android.view.MotionEvent;

import com.norretro.view.TouchListener;

class CommunityTouchCallback implements TouchListener {
	final CommunityFragment fragment;

	CommunityTouchCallback(final CommunityFragment communityFragment) {
		fragment = communityFragment;
	}

	@Override
	public void onTouch(MotionEvent motionEvent) {

			fragment.hideTabBar();

	}
}
