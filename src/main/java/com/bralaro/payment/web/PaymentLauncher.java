/*
 * Process-wide entry point for a web payment. startPayment asks a PaymentUrlLoader for a payment
 * URL, sending device info and the order's server, role, account and extra fields. The answer goes
 * to a LauncherCallback, which opens the dialog on whichever activity the launcher holds when the
 * answer arrives.
 */
package com.bralaro.payment.web;

import android.app.Activity;

import com.bralaro.define.PaymentParam;
import com.bralaro.define.DeviceInfo;
import com.bralaro.payment.PaymentUrlLoader;

public class PaymentLauncher {
    Activity activity;

    private static PaymentLauncher instance = null;

    public static synchronized PaymentLauncher getInstance(
            Activity activity) {
        if (instance == null) {
            instance = new PaymentLauncher(activity);
        }
        // Each call replaces the stored activity, so a dialog opens on the activity passed most
        // recently, even for a request started earlier.
        instance.activity = activity;
        return instance;
    }

    private PaymentLauncher(Activity activity) {
        this.activity = activity;
    }

    public void startPayment(PaymentParam param) {
        // With no activity the call does nothing and no callback fires.
        if (activity != null) {
            PaymentUrlLoader loader = new PaymentUrlLoader(
                    activity);
            loader.setDeviceInfo(DeviceInfo.getInstance(activity));
            loader.setOrderInfo(param.getServerId(), param.getRoleId(),
                    param.getAccount(), param.getExtra());
            loader.request(new LauncherCallback(this, param));
        }
    }
}
