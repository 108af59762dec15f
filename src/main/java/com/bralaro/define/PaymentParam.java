package com.bralaro.define;

/**
 * What the game asks to pay for. The server, role and account name the payer; the extra is the
 * game's own order data, sent with the web payment and carried by a Google Play purchase as its
 * order id.
 */
public class PaymentParam {
	/**
	 * All fields are null until set. Nothing here checks them.
	 */
	private String serverId;
	private String roleId;
	private String account;
	private String productId;
	/**
	 * A string such as "0.99", passed on as given.
	 */
	private String amount;
	private String extra;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * The Google Play product (sku) of the default payment.
	 */
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
