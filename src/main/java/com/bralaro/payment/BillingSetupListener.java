/*
 * Hands the result of Google Play billing setup to PaymentManager and logs the message when setup
 * fails.
 */
package com.bralaro.payment;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.bralaro.util.Logger;

class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
	private final PaymentManager manager;

	BillingSetupListener(PaymentManager manager) {
		this.manager = manager;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		// Each setup overwrites the flag, so a later successful retry from resume() lets
		// payDefaultFrom launch purchases again.
		manager.billingReady = result.isSuccess();
		if (!result.isSuccess()) {
			Logger.debug("billing setup failed: " + result.getMessage());
		}
	}
}
