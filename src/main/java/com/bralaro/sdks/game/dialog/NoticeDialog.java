package com.bralaro.sdks.game.dialog;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 公告视窗: the server's notice HTML in a web view.
 */
public class NoticeDialog extends GameDialog {
	private final WebView webView;

	public NoticeDialog(Activity activity) {
		super(activity);
		webView = new WebView(activity);
		// Goes into the frame under the close button.
		setContentView(webView);
	}

	public void loadContent(String data, String mimeType, String encoding) {
		webView.loadData(data, mimeType, encoding);
	}
}
