/*
 * Pager adapter over a fixed list of page views that the message fragment adds with addPage. Each
 * page's key object is its view, and the pager attaches and detaches those views as it scrolls.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MessagePagerAdapter extends PagerAdapter {
	final MessageFragment fragment;
	private List views = new ArrayList();

	public MessagePagerAdapter(MessageFragment fragment) {
		this.fragment = fragment;
	}

	public void addPage(View view) {
		this.views.add(view);
	}

	public int getCount() {
		return this.views.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so identity is the match.
		return view == object;
	}

	public Object instantiateItem(View viewGroup, int position) {
		View view = (View) this.views.get(position);
		((ViewPager) viewGroup).addView(view);
		return view;
	}

	/**
	 * Only the pager's child is removed; the list keeps the view, so it can be attached again
	 * later.
	 */
	public void destroyItem(View viewGroup, int position, Object object) {
		((ViewGroup) viewGroup).removeView((View) object);
	}
}
