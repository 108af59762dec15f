package com.bralaro.sdks.game.community;

import android.widget.RadioGroup;

/**
 * Keeps the pager and own-rank text in step with the chosen tab.
 */
class RankTabListener implements RadioGroup.OnCheckedChangeListener {
	final RankFragment owner;

	RankTabListener(RankFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == owner.getViewId("tab_battle")) {
			owner.viewPager.setCurrentItem(0);
			// Assumes the battle adapter exists; it does whenever the battle tab is visible.
			String key = owner.battleAdapter.getSelfKey();
			owner.setSelfRank(0, key);
		} else if (checkedId == owner.getViewId("tab_wealth")) {
			owner.viewPager.setCurrentItem(1);
			String key = owner.wealthAdapter.getSelfKey();
			owner.setSelfRank(1, key);
		}
	}
}
