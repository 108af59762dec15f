/*
 * Moves the pager to the page for the checked tab, 0 for battle and 1 for wealth. It then passes
 * that board adapter's own rank to setSelfRank with the matching board key.
 */
package com.bralaro.sdks.game.community;

import android.widget.RadioGroup;

class RankTabListener implements RadioGroup.OnCheckedChangeListener {
	final RankFragment owner;

	RankTabListener(RankFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == owner.getViewId("tab_battle")) {
			owner.viewPager.setCurrentItem(0);
			String rank = owner.battleAdapter.getSelfRank();
			owner.setSelfRank(0, rank);
		} else if (checkedId == owner.getViewId("tab_wealth")) {
			owner.viewPager.setCurrentItem(1);
			String rank = owner.wealthAdapter.getSelfRank();
			owner.setSelfRank(1, rank);
		}
	}
}
