/*
 * Enables pull-to-refresh only while the page is scrolled to the top, rechecked on each touch;
 * returning false leaves the touch to the web view.
 */
package com.bralaro.sdks.game.community;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final CommunityTopicFragment fragment;

	ScrollTouchListener(CommunityTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.fragment.webView.getScrollY() == 0) {
			this.fragment.refreshLayout.setEnabled(true);
		} else {
			this.fragment.refreshLayout.setEnabled(false);
		}
		return false;
	}
}
