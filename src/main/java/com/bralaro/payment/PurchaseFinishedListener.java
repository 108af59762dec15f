/*
 * Receives the end of a Play purchase flow started by payDefaultFrom. A successful purchase goes
 * on, with the PaymentParam the flow was started with, to PaymentManager.checkOrder for the server
 * to verify.
 */
package com.bralaro.payment;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.bralaro.define.PaymentParam;
import com.bralaro.util.Logger;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	private final PaymentManager manager;
	private final PaymentParam param;

	PurchaseFinishedListener(PaymentManager manager, PaymentParam param) {
		this.manager = manager;
		this.param = param;
	}

	/**
	 * Only a paid purchase becomes an order; a cancelled or failed one is just logged.
	 */
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if (!result.isSuccess()) {
			Logger.debug("purchase not paid: " + result.getMessage());
			return;
		}
		// The purchase is not consumed here; OrderCheckListener consumes it only after the server
		// accepts it.
		manager.checkOrder(info, param);
	}
}
