package com.bralaro.define;

/**
 * A paid Google Play purchase as the server checks it: the game's order id, the purchase's sku,
 * type, token and Google order id, and the payer and amount from the payment's PaymentParam.
 */
public class GPOrder {
	/**
	 * The payer and amount are read through param on each call, so param must not be null and
	 * later changes to it show here.
	 */
	private String orderId;
	private String sku;
	private String payType;
	private String payToken;
	private String googleOrderId;
	private PaymentParam param;

	public GPOrder(String orderId, String sku, String payType, String payToken,
			String googleOrderId, PaymentParam param) {
		this.orderId = orderId;
		this.sku = sku;
		this.payType = payType;
		this.payToken = payToken;
		this.googleOrderId = googleOrderId;
		this.param = param;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getPayType() {
		return payType;
	}

	public String getServerId() {
		return param.getServerId();
	}

	public String getAccount() {
		return param.getAccount();
	}

	public String getRoleId() {
		return param.getRoleId();
	}

	public String getPayToken() {
		return payToken;
	}

	public String getGoogleOrderId() {
		return googleOrderId;
	}

	public String getAmount() {
		return param.getAmount();
	}
}
