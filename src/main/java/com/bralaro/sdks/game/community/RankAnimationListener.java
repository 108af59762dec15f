/*
 * Shows the own-rank text when the animation it is attached to starts. When that animation ends,
 * it hides the text and clears the animating flag so the next hint fades in again.
 */
package com.bralaro.sdks.game.community;

import android.view.View;
import android.view.animation.Animation;

class RankAnimationListener implements Animation.AnimationListener {
	final RankFragment owner;

	RankAnimationListener(RankFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.selfRank.setVisibility(View.GONE);
		owner.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.selfRank.setVisibility(View.VISIBLE);
	}
}
