package com.bralaro.payment.web.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.bralaro.define.PaymentParam;
import com.bralaro.util.DisplayUtils;

/**
 * The payment page, with a spinner in the middle while a page loads. Back goes back in the page's
 * history; on the first page it closes the view.
 */
public class PaymentWebView extends WebView {
	Activity activity;
	View loadingView;

	private ViewCloseListener closeListener;

	public PaymentWebView(Activity activity, String url, PaymentParam param) {
		super(activity);
		this.activity = activity;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new PaymentWebViewClient(this));
		setWebChromeClient(new PaymentWebChromeClient(this));

		int size = DisplayUtils.dpToPx(activity, 48);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		loadingView = new ProgressBar(activity);
		// Centred on the whole display, not on the view: on a 1080x1920 screen with a 96 px
		// spinner it sits at (492, 912).
		addView(loadingView, new AbsoluteLayout.LayoutParams(size, size,
				(dm.widthPixels - size) / 2, (dm.heightPixels - size) / 2));

		loadUrl(url);
	}

	public void setViewCloseListener(ViewCloseListener listener) {
		this.closeListener = listener;
	}

	/**
	 * Without a close listener, back on the first page does nothing.
	 */
	public void handleBackKey() {
		if (canGoBack()) {
			goBack();
		} else if (closeListener != null) {
			closeListener.onClose();
		}
	}
}
