/*
 * Runs after the clean view's fade-out. It makes the view invisible and restores the state a new
 * show expects: icon background width 0 so the next expand starts collapsed, result text
 * invisible, second line gone and extension icon invisible.
 */
package com.norretro.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideAnimationListener implements Animation.AnimationListener {

	HideAnimationListener(CleanView owner) {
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
		owner.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.cleanIconBg.getLayoutParams();
		layoutParams.width = 0;
		owner.cleanIconBg.setLayoutParams(layoutParams);
		owner.accelerateText.setVisibility(View.INVISIBLE);
		owner.accelerateTextSecond.setVisibility(View.GONE);
		owner.extensionIcon.setVisibility(View.INVISIBLE);
	}
}
