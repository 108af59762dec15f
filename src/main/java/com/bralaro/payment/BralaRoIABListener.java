package com.bralaro.payment;

/**
 * The game's payment callbacks, set through BralaRoSDK.initPayment.
 */
public interface BralaRoIABListener {
	/**
	 * The web payment page was closed.
	 */
	void otherPaymentFinish();
}
