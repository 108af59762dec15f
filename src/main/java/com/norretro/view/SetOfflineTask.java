/*
 * Runnable that calls the page's setOffLine() JavaScript function through the web view.
 */
package com.norretro.view;

class SetOfflineTask implements Runnable {
    final ServicesWebView webView;

    SetOfflineTask(ServicesWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.loadUrl("javascript:setOffLine()");
    }
}
