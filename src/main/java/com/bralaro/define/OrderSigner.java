/*
 * Copies a purchase order's fields into a request as named parameters, then adds a "flag" hash
 * that signs the request.
 */
package com.bralaro.define;

import com.bralaro.net.request.BaseRequest;
import com.bralaro.common.codec.Crypto;

public class OrderSigner {
	public static void fillOrderParams(BaseRequest request, GPOrder order) {
		// The timestamp is in seconds since the epoch. The same value goes into "time" and into
		// the hash, so both sides can recompute the flag.
		long timeStamp = System.currentTimeMillis() / 1000;
		request.setData(order);
		String orderId = order.getOrderId();
		request.addParam("orderId", orderId);
		String productId = order.getSku();
		request.addParam("productId", productId);
		request.addParam("productType", order.getPayType());
		request.addParam("serverId", order.getServerId());
		request.addParam("account", order.getAccount());
		request.addParam("roleId", order.getRoleId());
		request.addParam("token", order.getPayToken());
		request.addParam("gpOrderId", order.getGoogleOrderId());
		request.addParam("amount", order.getAmount());
		request.addParam("time", new StringBuilder(String.valueOf(timeStamp)).toString());
		// Only the order id, product id, fixed salt and timestamp are hashed; the other parameters
		// are not part of the signature. A null id becomes the text "null".
		String hash = orderId + productId + "SIGN_SALT_PLACEHOLDER" + timeStamp;
		String result = Crypto.hash(hash);
		request.addParam("flag", result);
	}
}
