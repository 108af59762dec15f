/*
 * Passes the web view's close event on to the dialog. It dismisses the dialog and then, if
 * PaymentManager has a listener, reports the flow as finished through otherPaymentFinish.
 */
package com.bralaro.payment.web;

import com.bralaro.payment.PaymentManager;
import com.bralaro.payment.web.view.ViewCloseListener;

class PaymentDialogCloseListener implements ViewCloseListener {
	final PaymentDialog dialog;

	PaymentDialogCloseListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClose() {
		dialog.dismiss();
		if (PaymentManager.getInstance().getListener() != null) {
			PaymentManager.getInstance().getListener()
					.otherPaymentFinish();
		}
	}
}
