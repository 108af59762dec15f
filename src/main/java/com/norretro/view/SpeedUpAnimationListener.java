/*
 * Runs when the clean view's widening animation ends. It fills in the result text from the latest
 * clean status, then arms the auto-hide and marks the view ready for clicks.
 */
package com.norretro.view;

import android.view.View;
import android.view.animation.Animation;

import com.bralaro.sdks.rootcheck.ScoreCalculator;
import com.bralaro.util.ResourceLookup;

class SpeedUpAnimationListener implements Animation.AnimationListener {

	SpeedUpAnimationListener(CleanView owner) {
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
		owner.accelerateText.setVisibility(View.VISIBLE);
		String speedUpText = owner.getContext().getString(ResourceLookup.getStringId("okgame_clean_speed_up_text"));
		// The deep offer is underlined cyan HTML, and both result methods append a further string
		// to it.
		String deep = "<font color=\"#0abcd7\"><u>" + owner.getContext().getString(ResourceLookup.getStringId("okgame_clean_red_deep_acc")) + "</u></font>";
		// A refused run (no listener, too frequent) or one that cleaned nothing shows the
		// best-status text instead of a score.
		if (owner.status != null && (owner.status.getState() == ScoreCalculator.STATE_NO_LISTENER
				|| owner.status.getState() == ScoreCalculator.STATE_TOO_FREQUENT
				|| owner.status.getState() == ScoreCalculator.STATE_NOTHING_CLEANED)) {
			owner.accelerateText.setText(owner.getContext().getString(ResourceLookup.getStringId("okgame_clean_best_status_text")));
			owner.showExtendResult(deep);
		} else {
			String value;
			// With no status received yet, the score shown is "20". Otherwise it is the status's
			// calculated score as text.
			if (owner.status != null) {
				value = owner.status.calculateScore() + "";
			} else {
				value = "20";
			}
			owner.showSpeedUpResult(speedUpText, deep, value);
		}
		// Removing any pending hideTask before reposting keeps a single countdown of hideDelay.
		// ready is set last, so clicks count only once the result and timer are in place.
		owner.clicked = false;
		owner.removeCallbacks(owner.hideTask);
		owner.postDelayed(owner.hideTask, owner.hideDelay);
		owner.ready = true;
	}
}
