/*
 * Keeps the tabs in step with the pager: page 0 checks the battle tab and any other page checks
 * the wealth tab. Checking a tab that was not already checked runs RankTabListener. The note
 * button is then refreshed for the new page.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class RankPageListener implements ViewPager.OnPageChangeListener {
	final RankFragment owner;

	RankPageListener(RankFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		if (page == 0) {
			((RadioButton) owner.getView().findViewById(owner.getViewId("tab_battle")))
					.setChecked(true);
		} else {
			((RadioButton) owner.getView().findViewById(owner.getViewId("tab_wealth")))
					.setChecked(true);
		}
		owner.updateNoteButton();
	}
}
