package com.bralaro.sdks.game.community;

import android.view.View;
import android.view.animation.Animation;

/**
 * The tab bar is visible while it slides in and gone once it has slid out.
 */
class TabAnimationListener implements Animation.AnimationListener {
	final CommunityFragment fragment;
	private final boolean show;

	TabAnimationListener(CommunityFragment communityFragment, boolean show) {
		fragment = communityFragment;
		this.show = show;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Shown at the start so the slide-in can be seen.
		if (show) {
			fragment.tabGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hidden only at the end so the slide-out plays before the bar leaves the layout.
		if (!show) {
			fragment.tabGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
