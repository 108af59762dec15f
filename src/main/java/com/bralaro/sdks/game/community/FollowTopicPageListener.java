/*
 * After each page change, checks the radio tab for that page: 0 follow, 1 publish, any other index
 * reply.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class FollowTopicPageListener implements ViewPager.OnPageChangeListener {

    final FollowTopicFragment fragment;
    
    FollowTopicPageListener(final FollowTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int pos) {
        // Checking a tab fires FollowTopicTabListener, which asks for the page that is already
        // current; ViewPager returns early on that request, so no new selection follows. getView
        // must be non-null here.
        if (pos == 0) {
            ((RadioButton) fragment.getView().findViewById(fragment.getViewId("tab_follow")))
                            .setChecked(true);
        } else if (pos == 1) {
            ((RadioButton) fragment.getView().findViewById(fragment.getViewId("tab_publish")))
                            .setChecked(true);
        } else {
            ((RadioButton) fragment.getView().findViewById(fragment.getViewId("tab_reply")))
                            .setChecked(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
