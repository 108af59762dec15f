/*
 * Tells the page at the newly selected index that it is shown, via the fragment's adapter; scroll
 * events are ignored.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.view.ViewPager;

import com.bralaro.sdks.game.login.BaseFragment;

class CommunityPageListener implements ViewPager.OnPageChangeListener {
	final CommunityFragment fragment;
	CommunityPageListener(final CommunityFragment communityFragment) {
		fragment = communityFragment;
	}
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	/**
	 * The cast requires every page the adapter returns to be a BaseFragment.
	 */
	@Override
	public void onPageSelected(int pos) {

		((BaseFragment) fragment.pagerAdapter.getItem(pos)).onPageShown();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
