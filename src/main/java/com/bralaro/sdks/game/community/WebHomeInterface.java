/*
 * Exposes home() to page scripts and posts a GoHomeRunnable to the UI thread, which clears the
 * community sub-pages and shows the topic tab.
 */
package com.bralaro.sdks.game.community;

import android.webkit.JavascriptInterface;

import com.norretro.webinterface.WebInterface;

public class WebHomeInterface implements WebInterface {
    final CommunityTopicFragment fragment;

    public WebHomeInterface(CommunityTopicFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void home() {
        fragment.getActivity().runOnUiThread(new GoHomeRunnable(this));
    }
}
