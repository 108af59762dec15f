package com.norretro.view;

import org.json.JSONObject;

class SendImageFinishTask implements Runnable {
    final ServicesWebView webView;
    private final int status;
    private final String url;

    SendImageFinishTask(ServicesWebView webView, int status, String url) {
        this.webView = webView;
        this.status = status;
        this.url = url;
    }

    @Override
    public void run() {
        // The url is passed as a quoted, escaped string literal; % is escaped too, since a
        // javascript: URL is percent-decoded before it runs.
        webView.loadUrl("javascript:sendImgFinish(" + status + ", " + JSONObject.quote(url).replace("%", "\\u0025") + ")");
    }
}
