// Stand-in for Google Play in-app billing (v3), in the shape apps use it through the Play billing
// sample's IabHelper. Setup succeeds. A purchase starts the Play purchase screen for a result; when
// the game hands that result to handleActivityResult, the purchase answers "not paid" (user
// cancelled), unless a test called setNextPaid before.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final String ITEM_TYPE_INAPP = "inapp";

    private static String nextOrderId;
    private static String nextToken;

    private boolean debugLog;
    private int requestCode;
    private String sku;
    private String payload;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx) {
    }

    /** Test hook: the next purchase is paid, with this Google order id and purchase token. */
    public static void setNextPaid(String orderId, String token) {
        nextOrderId = orderId;
        nextToken = token;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        this.requestCode = requestCode;
        this.sku = sku;
        this.payload = extraData;
        this.purchaseListener = listener;
        act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku),
                requestCode);
    }

    /** False for any other request's result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // resultCode and data are ignored; the sample's helper reads and verifies the purchase
        // data in the Intent.
        if (nextOrderId == null) {
            if (debugLog)
                Log.d("IabHelper", "Purchase canceled: " + sku);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        } else {
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, nextOrderId, sku, nextToken, payload);
            nextOrderId = null;
            nextToken = null;
            if (debugLog)
                Log.d("IabHelper", "Purchase successful: " + sku);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
        return true;
    }

    /** Nothing stays owned on this host, so there is nothing to use up. */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        // Answered at once on the calling thread, unlike the sample, which consumes on a
        // background thread.
        if (listener != null)
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    public void dispose() {
        purchaseListener = null;
    }
}
