/*
 * Supplies the community tabs to a pager as fragment instances created once in the constructor and
 * returned by position, so the tab count and order are fixed per adapter.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CommunityPagerAdapter extends FragmentPagerAdapter {
	final CommunityFragment fragment;

	/**
	 * Pages in tab order: user type 1 gets Rank, Topic, Profile at positions 0 to 2, and any other
	 * type gets only Topic at position 0.
	 */
	List fragments = new ArrayList();
	
	public CommunityPagerAdapter(final CommunityFragment communityFragment, FragmentManager fm) {
		super(fm);
		fragment = communityFragment;

		// Rank and profile tabs are only added for user type 1
		if(communityFragment.userType == 1) {
			fragments.add(new RankFragment());
		}
		fragments.add(new CommunityTopicFragment());
		if (communityFragment.userType == 1) {
			fragments.add(new UserProfileFragment());
		}
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment)fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Because super.destroyItem is not called, pages scrolled out of range are not detached by
	 * this adapter.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}
}
