/*
 * Handles the server's answer to a Play purchase sent by PaymentManager.checkOrder. Only a reply
 * with status 1 leads to consume; a refusal, an unparsable reply or a failed request is just
 * logged.
 */
package com.bralaro.payment;

import com.android.vending.billing.Purchase;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.util.Logger;

import org.json.JSONObject;

/**
 * A purchase the server refused, or could not be asked about, is kept, not used up.
 */
class OrderCheckListener implements RequestListener {
	private final PaymentManager manager;
	private final Purchase purchase;

	OrderCheckListener(PaymentManager manager, Purchase purchase) {
		this.manager = manager;
		this.purchase = purchase;
	}

	public void requestDidStart(HttpRequest req) {
	}

	public void requestDidSuccess(HttpRequest req, String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing status reads as 0 through optInt, so it counts as a refusal.
			if (json.optInt("status") == 1) {
				manager.consume(purchase);
			} else {
				Logger.log("order refused: " + json.optInt("code"));
			}
		} catch (Exception e) {
			// Catches a reply that is not a JSON object, leaving the purchase unconsumed.
			Logger.log("order check: " + e);
		}
	}

	public void requestDidFailed(HttpRequest req) {
		Logger.log("order check failed: " + purchase.getOrderId());
	}
}
