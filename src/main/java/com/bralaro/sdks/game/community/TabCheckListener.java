/*
 * Maps CommunityFragment's bottom radio tabs to pager pages, switching without animation: rank 0,
 * topic 1, interest 2.
 */
package com.bralaro.sdks.game.community;

import android.widget.RadioGroup;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CommunityFragment fragment;

    TabCheckListener(final CommunityFragment communityFragment) {
        fragment = communityFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // ViewPager clamps an index past the last page, so with a single page every tab lands on
        // page 0.
        if (checkedId == fragment.getViewId("radio_rank")) {
            fragment.viewPager.setCurrentItem(0, false);
        } else if (checkedId == fragment.getViewId("radio_topic")) {
            fragment.viewPager.setCurrentItem(1, false);
        } else if (checkedId == fragment.getViewId("radio_interest")) {
            fragment.viewPager.setCurrentItem(2, false);
        }
    }
}
