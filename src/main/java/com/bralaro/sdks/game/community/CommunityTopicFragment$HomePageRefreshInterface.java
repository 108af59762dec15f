package com.bralaro.sdks.game.community;

import android.webkit.JavascriptInterface;

import com.norretro.webinterface.WebInterface;

public class CommunityTopicFragment$HomePageRefreshInterface implements WebInterface {
    final CommunityTopicFragment fragment;

    public CommunityTopicFragment$HomePageRefreshInterface(CommunityTopicFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void refresh() {
        fragment.getActivity().runOnUiThread(new HomePageRefreshRunnable(this));
    }
}
