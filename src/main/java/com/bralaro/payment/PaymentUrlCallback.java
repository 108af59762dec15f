package com.bralaro.payment;

/**
 * Receives the payment page URL on the main thread; null when the server gave none.
 */
public interface PaymentUrlCallback {
	/**
	 * Called once per request, on success and on failure alike.
	 */
	void onResult(String url);
}
