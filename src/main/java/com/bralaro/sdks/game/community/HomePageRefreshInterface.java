/*
 * Exposes refresh() to page scripts and, because bridge calls arrive off the UI thread, posts a
 * HomePageRefreshRunnable to the activity's UI thread instead of acting directly.
 */
package com.bralaro.sdks.game.community;

import android.webkit.JavascriptInterface;

import com.norretro.webinterface.WebInterface;

public class HomePageRefreshInterface implements WebInterface {
    final CommunityTopicFragment fragment;

    public HomePageRefreshInterface(CommunityTopicFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void refresh() {
        fragment.getActivity().runOnUiThread(new HomePageRefreshRunnable(this));
    }
}
