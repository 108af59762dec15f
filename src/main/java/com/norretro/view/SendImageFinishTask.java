package com.norretro.view;

import org.json.JSONObject;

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
        // The url is passed as a quoted, escaped string literal; % is escaped too, since a
        // javascript: URL is percent-decoded before it runs.
        webView.loadUrl("javascript:sendImgFinish(" + index + ", " + JSONObject.quote(url).replace("%", "\\u0025") + ")");
    }
}
