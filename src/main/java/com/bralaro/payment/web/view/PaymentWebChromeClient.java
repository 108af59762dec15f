/*
 * Chrome client for PaymentWebView. Returning false from the alert and confirm hooks leaves
 * JavaScript dialogs to the WebView's default handling, and progress updates go straight to the
 * base class.
 */
package com.bralaro.payment.web.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PaymentWebChromeClient extends WebChromeClient {
	final PaymentWebView owner;

	PaymentWebChromeClient(PaymentWebView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return false;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
