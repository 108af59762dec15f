/*
 * Clears the page's localStorage before calling setOnLine(), so the page goes online with no
 * stored data.
 */
package com.norretro.view;

class SetOnlineTask implements Runnable {
    final ServicesWebView webView;

    SetOnlineTask(ServicesWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.loadUrl("javascript:localStorage.clear()");
        webView.loadUrl("javascript:setOnLine()");
    }
}
