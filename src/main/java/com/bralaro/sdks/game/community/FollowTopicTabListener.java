/*
 * Moves FollowTopicFragment's pager to the page of the checked radio tab, with the default smooth
 * scroll: follow 0, publish 1, reply 2.
 */
package com.bralaro.sdks.game.community;

import android.widget.RadioGroup;

class FollowTopicTabListener implements RadioGroup.OnCheckedChangeListener {

    final FollowTopicFragment fragment;
    
    FollowTopicTabListener(final FollowTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are resolved by name at runtime, hence the if-chain; an id not matched here leaves
        // the page unchanged.
        if (checkedId == fragment.getViewId("tab_follow")) {
            fragment.topicPager.setCurrentItem(0);
        }

        else if (checkedId == fragment.getViewId("tab_publish")) {
            fragment.topicPager.setCurrentItem(1);
        }

        else if (checkedId == fragment.getViewId("tab_reply")) {
            fragment.topicPager.setCurrentItem(2);
        }
    }
}
