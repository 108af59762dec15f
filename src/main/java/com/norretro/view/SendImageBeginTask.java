/*
 * Runnable that calls the page's sendImgBegin() JavaScript function through the web view.
 */
package com.norretro.view;

class SendImageBeginTask implements Runnable {
    final ServicesWebView webView;

    SendImageBeginTask(ServicesWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.loadUrl("javascript:sendImgBegin()");
    }
}
