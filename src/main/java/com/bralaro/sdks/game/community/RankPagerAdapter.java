/*
 * Serves a fixed list of page views in the order they were added. Each view is its own page key,
 * so isViewFromObject is an identity check and instantiateItem adds the stored view to the pager.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RankPagerAdapter extends PagerAdapter {
	final RankFragment owner;
	private List views;

	public RankPagerAdapter(RankFragment fragment) {
		owner = fragment;
		views = new ArrayList();
	}

	public void addPage(View v) {
		views.add(v);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View contentView = (View) views.get(position);
		((ViewPager) container).addView(contentView);
		return contentView;
	}
}
