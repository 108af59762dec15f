package com.norretro.view;

import android.view.animation.Animation;

/**
 * Once the panel has faded in, the icon starts turning.
 */
class ShowAnimationListener implements Animation.AnimationListener {

	ShowAnimationListener(CleanView owner) {
		this.owner = owner;
	}
	/**
	 * The view whose icon rotation starts once the fade-in ends; set once in the constructor.
	 */
	final CleanView owner;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of the animation starts the rotation; start and repeat deliberately do
		// nothing.
		owner.startIconRotation();
	}
}
