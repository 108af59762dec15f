/*
 * Root-view touch listener that takes no action on the event.
 */
package com.bralaro.sdks.game.community;

import android.view.MotionEvent;
import android.view.View;

class CommunityTouchListener implements View.OnTouchListener {
	final CommunityFragment fragment;

	CommunityTouchListener(final CommunityFragment communityFragment) {
		fragment = communityFragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// Returning false leaves the touch unconsumed, so it goes on to other handlers.
		return false;

	}
}
