/*
 * Marks the install as reported only when the tracking request succeeds; start and failure are
 * ignored, so after a failure the mark stays unset and a later reportInstallNow sends the report
 * again.
 */
package com.bralaro.receiver;

import android.content.Context;

import com.bralaro.define.DefineUtil;
import com.bralaro.net.request.RequestListener;
import com.bralaro.net.request.HttpRequest;

class InstallReportListener implements RequestListener {
	private final Context context;

	InstallReportListener(Context context) {
		this.context = context;
	}

	public void requestDidFailed(HttpRequest req) {
	}

	public void requestDidStart(HttpRequest req) {
	}

	public void requestDidSuccess(HttpRequest req, String response) {
		DefineUtil.markInstallReported(this.context);
	}
}
