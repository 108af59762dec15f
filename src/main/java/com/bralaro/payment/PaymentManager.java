package com.bralaro.payment;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Purchase;
import com.bralaro.common.Config;
import com.bralaro.define.DeviceInfo;
import com.bralaro.define.GPOrder;
import com.bralaro.define.OrderSigner;
import com.bralaro.define.PaymentParam;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.payment.web.PaymentLauncher;
import com.bralaro.util.Logger;

import java.util.List;

/**
 * The payment module: the default payment goes through Google Play billing, the other one through
 * the server's payment page. One instance from init until release.
 */
public class PaymentManager {
	/**
	 * Request code of the Play purchase screen; the game hands its result to handleResult.
	 */
	static final int PURCHASE_REQUEST = 10001;

	/**
	 * Cleared by release(); an init() after that builds a fresh instance with a new billing
	 * helper.
	 */
	private static PaymentManager instance = null;

	private final Activity activity;
	private final IabHelper billing;
	/**
	 * Package-visible so BillingSetupListener can set it; payDefaultFrom refuses to pay while it
	 * is false.
	 */
	boolean billingReady;
	private List channels;
	private BralaRoIABListener listener;

	private PaymentManager(Activity activity, boolean showLog) {
		this.activity = activity;
		Config.init(activity);
		billing = new IabHelper(activity);
		billing.enableDebugLogging(showLog);
		// Setup finishes asynchronously. Until its listener reports success, payDefault only logs
		// and returns.
		billing.startSetup(new BillingSetupListener(this));
	}

	/**
	 * A later call keeps the instance and its Activity.
	 */
	public static synchronized PaymentManager init(Activity activity, boolean showLog) {
		// Later calls ignore both arguments, so showLog can't be changed without release() first.
		if (instance == null) {
			instance = new PaymentManager(activity, showLog);
		}
		return instance;
	}

	/**
	 * null before init() and after release().
	 */
	public static synchronized PaymentManager getInstance() {
		return instance;
	}

	public void setChannels(List channels) {
		this.channels = channels;
	}

	public void setListener(BralaRoIABListener listener) {
		this.listener = listener;
	}

	public BralaRoIABListener getListener() {
		return listener;
	}

	public void reportRole(String userId, String job, String serverId, String serverName,
			String roleId, String roleName, int level) {
		// No request listener is set, so the caller learns nothing of the reply or of a failure.
		BaseRequest request = new BaseRequest("post", Config.getBaseUrl(), "/pay/role");
		request.setDeviceInfo(DeviceInfo.getInstance(activity));
		request.addParam("user_id", userId);
		request.addParam("career", job);
		request.addParam("server_id", serverId);
		request.addParam("server_name", serverName);
		request.addParam("role_id", roleId);
		request.addParam("role_name", roleName);
		request.addIntParam("level", level);
		request.start();
	}

	public void payDefault(PaymentParam param) {
		payDefaultFrom(activity, param);
	}

	/**
	 * Opens the Play purchase of the param's product. A paid purchase is sent to the server for
	 * checking; an unpaid one ends there.
	 */
	public void payDefaultFrom(Activity act, PaymentParam param) {
		// A payment asked for before setup succeeds is dropped with a log line, not queued;
		// resume() retries the setup.
		if (!billingReady) {
			Logger.debug("billing not ready");
			return;
		}
		billing.launchPurchaseFlow(act, param.getProductId(), PURCHASE_REQUEST,
				new PurchaseFinishedListener(this, param), param.getExtra());
	}

	public void payOther(PaymentParam param) {
		payOtherFrom(activity, param);
	}

	/**
	 * Shows the server's payment page for the param; closing it calls the listener's
	 * otherPaymentFinish.
	 */
	public void payOtherFrom(Activity act, PaymentParam param) {
		PaymentLauncher.getInstance(act).startPayment(param);
	}

	/**
	 * Sets up billing again if it failed before, e.g. while Google Play was not available.
	 */
	public void resume() {
		if (!billingReady) {
			billing.startSetup(new BillingSetupListener(this));
		}
	}

	public void release() {
		billing.dispose();
		instance = null;
	}

	/**
	 * True only for the Play purchase screen's result.
	 */
	public boolean handleResult(int requestCode, int resultCode, Intent data) {
		return billing.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The purchase is consumed only after the server answers status 1; see OrderCheckListener.
	 */
	void checkOrder(Purchase purchase, PaymentParam param) {
		GPOrder order = new GPOrder(purchase.getDeveloperPayload(), purchase.getSku(),
				purchase.getItemType(), purchase.getToken(), purchase.getOrderId(), param);
		BaseRequest request = new BaseRequest("post", Config.getBaseUrl(), "/pay/check");
		request.setDeviceInfo(DeviceInfo.getInstance(activity));
		OrderSigner.fillOrderParams(request, order);
		request.setRequestListener(new OrderCheckListener(this, purchase));
		request.start();
	}

	/**
	 * Uses up a purchase the server accepted, so the product can be bought again.
	 */
	void consume(Purchase purchase) {
		// No completion listener is passed, so a failed consume is not reported.
		billing.consumeAsync(purchase, null);
	}
}
