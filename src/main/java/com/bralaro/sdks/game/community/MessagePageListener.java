/*
 * Keeps the tab group and the delete bar in step with the pager. Page 0 checks the personal tab
 * and page 1 the system tab, and the selected-count label is reloaded from that page's adapter so
 * it never shows the other list's count. Other pages are ignored.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.view.ViewPager;
import android.view.View;

class MessagePageListener implements ViewPager.OnPageChangeListener {
	final MessageFragment owner;

	MessagePageListener(MessageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Each page shows the delete bar with its own selection count.
		if (position == 0) {
			owner.deleteLayout.setVisibility(View.VISIBLE);
			owner.personalTab.setChecked(true);
			owner.setSelectedCount(owner.personalAdapter.getSelectedCount());
		} else if (position == 1) {
			owner.systemTab.setChecked(true);
			owner.deleteLayout.setVisibility(View.VISIBLE);
			owner.setSelectedCount(owner.systemAdapter.getSelectedCount());
		}
	}
}
