/*
 * Keeps link navigation inside the web view and tracks whether a load succeeded: hasError is reset
 * at page start and set by onReceivedError, and pageLoaded becomes true at finish only if no error
 * arrived since the start.
 */
package com.norretro.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServicesWebViewClient extends WebViewClient {
    final ServicesWebView webView;

    ServicesWebViewClient(ServicesWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.hasError = false;
        webView.onPageStart();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!webView.hasError) {
            webView.pageLoaded = true;
        }
        webView.onPageEnd();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.hasError = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Reports the error with an empty message.
        webView.onPageError("");
    }
}
