/*
 * Exposes prev() to page scripts and posts a GoBackRunnable to the UI thread, since bridge calls
 * arrive off it; the runnable pops one community sub-page.
 */
package com.bralaro.sdks.game.community;

import android.webkit.JavascriptInterface;

import com.norretro.webinterface.WebInterface;

public class WebBackInterface implements WebInterface {
    final CommunityTopicFragment fragment;

    public WebBackInterface(CommunityTopicFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void prev() {
        fragment.getActivity().runOnUiThread(new GoBackRunnable(this));
    }
}
