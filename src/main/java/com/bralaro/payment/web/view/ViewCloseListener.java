/*
 * Callback a web view uses to ask its container to close.
 */
package com.bralaro.payment.web.view;

public interface ViewCloseListener {
	void onClose();
}
