/*
 * Turns the server's reply to a payment page request into a URL for PaymentUrlCallback. Success,
 * refusal, a bad reply and a failed request each end in one onResult call.
 */
package com.bralaro.payment;

import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.util.Logger;

import org.json.JSONObject;

class PaymentUrlListener implements RequestListener {
	private final PaymentUrlCallback callback;

	PaymentUrlListener(PaymentUrlCallback callback) {
		this.callback = callback;
	}

	public void requestDidStart(HttpRequest req) {
	}

	/**
	 * {"status":1,"data":{"url":...}} gives the page; anything else gives null.
	 */
	public void requestDidSuccess(HttpRequest req, String response) {
		String url = null;
		try {
			JSONObject json = new JSONObject(response);
			if (json.optInt("status") == 1) {
				// getJSONObject and getString throw when data or url is missing, so url stays null
				// and the catch logs it.
				url = json.getJSONObject("data").getString("url");
			} else {
				Logger.log("payment url refused: " + json.optInt("code"));
			}
		} catch (Exception e) {
			Logger.log("payment url: " + e);
		}
		callback.onResult(url);
	}

	public void requestDidFailed(HttpRequest req) {
		callback.onResult(null);
	}
}
