/*
 * Decides where links in the payment page go and drives the owner's loading indicator. sms: links
 * go to the system as a view intent, with any body query moved into the sms_body extra. http and
 * https links load in the same WebView. Every other scheme is dropped, because the method always
 * returns true. The loading view is shown when a page starts and hidden when it finishes.
 */
package com.bralaro.payment.web.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

class PaymentWebViewClient extends WebViewClient {
	final PaymentWebView owner;

	PaymentWebViewClient(PaymentWebView owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sms:")) {
			Uri smsUri = Uri.parse(url);
			String smsScheme = smsUri.getScheme();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
				// For sms:123?body=Hi%20there, parts[0] is sms:123 and parts[1] decodes to "Hi
				// there"; without ?body= the original intent is used unchanged.
				String[] parts = url.split("\\?body=");
				if(smsScheme.equalsIgnoreCase("sms"))
				{
					if (parts.length > 1) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parts[0]));
						intent.putExtra("sms_body", URLDecoder.decode(parts[1]));
					}
				}
				owner.activity.startActivity(intent);
			} catch (Exception e) {

			}
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		owner.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		owner.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

	}
}
