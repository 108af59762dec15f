package com.norretro.view;

class SendImageFinishTask implements Runnable {
    final ServicesWebView webView;
    private final int index;
    private final String url;

    SendImageFinishTask(ServicesWebView webView, int index, String url) {
        this.webView = webView;
        this.index = index;
        this.url = url;
    }

    @Override
    public void run() {
        // The url is placed inside single quotes unescaped, so a quote in it ends the string
        // literal.
        webView.loadUrl("javascript:sendImgFinish(" + index + ", '" + url + "')");
    }
}
