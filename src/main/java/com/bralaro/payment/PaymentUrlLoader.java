package com.bralaro.payment;

import android.app.Activity;

import com.bralaro.common.Config;
import com.bralaro.define.DeviceInfo;
import com.bralaro.net.request.BaseRequest;

/**
 * Asks the server for the payment page of one order.
 */
public class PaymentUrlLoader {
	/**
	 * One request per loader, built once in the constructor.
	 */
	private final BaseRequest request;

	public PaymentUrlLoader(Activity activity) {
		// Config is set up before getBaseUrl is read for the request.
		Config.init(activity);
		request = new BaseRequest("post", Config.getBaseUrl(), "/pay/url");
	}

	public void setDeviceInfo(DeviceInfo info) {
		request.setDeviceInfo(info);
	}

	public void setOrderInfo(String serverId, String roleId, String account, String extra) {
		request.addParam("serverId", serverId);
		request.addParam("roleId", roleId);
		request.addParam("account", account);
		request.addParam("extra", extra);
	}

	/**
	 * Sends in the background; the callback gets the page URL, or null on a failure or any status
	 * but 1.
	 */
	public void request(PaymentUrlCallback callback) {
		// Set the device and order info before this; the request is started as it stands.
		request.setRequestListener(new PaymentUrlListener(callback));
		request.start();
	}
}
