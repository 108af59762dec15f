package com.norretro.view;

import android.widget.AdapterView;

/**
 * Owns a tab bar whose pager shows the tab entries as a list (see ResetTabRunnable).
 */
class PagerOwner {
    /**
     * Reached as tabs.pager.tabList; each level is null until set.
     */
    Tabs tabs;

    static class Tabs {
        Pager pager;
    }

    static class Pager {
        AdapterView tabList;
    }
}
