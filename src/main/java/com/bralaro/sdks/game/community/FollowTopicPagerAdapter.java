/*
 * Pager adapter over a fixed list of prebuilt page views that FollowTopicFragment supplies through
 * addPage. instantiateItem adds the stored view to the pager and returns the view itself as the
 * page key, so isViewFromObject is an identity check. destroyItem removes the view from the pager,
 * but the list still holds it, so the same instance is added again later.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FollowTopicPagerAdapter extends PagerAdapter {

    final FollowTopicFragment fragment;

    /**
     * List order is page order, and its size is the page count.
     */
    private List views = new ArrayList();

    public FollowTopicPagerAdapter(final FollowTopicFragment fragment) {
        this.fragment = fragment;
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
        View view = (View) views.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }
}
