package com.norretro.view;

import android.view.animation.Animation;

/**
 * Once the icon stops turning, the background expands toward the result text.
 */
class RotateAnimationListener implements Animation.AnimationListener {

	RotateAnimationListener(CleanView owner) {
		this.owner = owner;
	}
	final CleanView owner;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Called at the end of the rotation, not at each repeat.
		owner.startExpand();
	}
}
