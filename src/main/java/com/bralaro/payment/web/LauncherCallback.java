/*
 * Receives the URL from a PaymentUrlLoader request and opens a full-screen PaymentDialog on the
 * launcher's current activity, passing along the order parameters.
 */
package com.bralaro.payment.web;

import com.bralaro.define.PaymentParam;
import com.bralaro.payment.PaymentUrlCallback;

class LauncherCallback implements PaymentUrlCallback {
    final PaymentLauncher launcher;
    private final PaymentParam param;

	LauncherCallback(PaymentLauncher launcher,
			PaymentParam param) {
		this.launcher = launcher;
		this.param = param;
	}

	@Override
	public void onResult(String url) {
		// A null URL shows nothing and reports nothing.
		if (url != null) {
			PaymentDialog dialog = new PaymentDialog(
					launcher.activity, url, param);
			dialog.show();
		}
	}
}
