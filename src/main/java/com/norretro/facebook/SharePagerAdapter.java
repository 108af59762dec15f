/*
 * Feeds a fixed list of page views to a ViewPager, so the list must hold one View for each
 * position; each page is added to the pager when instantiated and removed when destroyed.
 */
package com.norretro.facebook;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class SharePagerAdapter extends PagerAdapter
{
    private List views;

    SharePagerAdapter(List views)
    {
        this.views = views;
    }

    public int getCount()
    {
        return views.size();
    }

    public boolean isViewFromObject(View view, Object object)
    {
        // Identity is enough because instantiateItem() returns the page view itself as its key.
        return view == object;
    }

    /**
     * The container is cast to ViewPager, so this adapter only works inside one.
     */
    public Object instantiateItem(View viewGroup, int position)
    {
        View view = (View)views.get(position);
        ((ViewPager)viewGroup).addView(view);
        return view;
    }

    public void destroyItem(View viewGroup, int position, Object object)
    {
        ((ViewGroup)viewGroup).removeView((View)object);
    }
}
