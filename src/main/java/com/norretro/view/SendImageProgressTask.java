/*
 * Runnable that passes an integer progress value to the page's sendImgProcess() JavaScript
 * function; an int needs no quoting or escaping.
 */
package com.norretro.view;

class SendImageProgressTask implements Runnable {
    final ServicesWebView webView;
    private final int progress;

    SendImageProgressTask(ServicesWebView webView, int progress) {
        this.webView = webView;
        this.progress = progress;
    }

    @Override
    public void run() {
        webView.loadUrl("javascript:sendImgProcess(" + progress + ")");
    }
}
