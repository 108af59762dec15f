package com.bralaro.receiver;

import android.content.Context;

import com.bralaro.define.DefineUtil;
import com.bralaro.net.http.HttpListener;
import com.bralaro.net.http.Request;

class InstallReportListener implements HttpListener {
	private final Context context;

	InstallReportListener(Context context) {
		this.context = context;
	}

	/**
	 * A failure leaves the flag unset, so a later reportInstall sends again.
	 */
	public void requestDidFailed(Request req) {
	}

	public void requestDidStart(Request req) {
	}

	/**
	 * Any success marks the install reported, whatever the response body.
	 */
	public void requestDidSuccess(Request req, String response) {
		DefineUtil.markInstallReported(this.context);
	}
}
