/*
 * Shows a payment page full screen inside a dialog that cannot be cancelled. onCreate sizes the
 * window and builds a PaymentWebView for the given URL and order parameters. It also attaches a
 * PaymentDialogCloseListener so the web view can dismiss the dialog. The back key goes to the web
 * view instead of closing the dialog, so the dialog only closes through the web view's close
 * callback.
 */
package com.bralaro.payment.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.bralaro.define.PaymentParam;
import com.bralaro.payment.web.view.PaymentWebView;

public class PaymentDialog extends Dialog {
    private PaymentWebView webView;

    private String url;

    private Activity activity;
    private PaymentParam paymentParam;

    public PaymentDialog(Activity activity, String url,
                         PaymentParam param) {
        super(activity,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.url = url;
        this.paymentParam = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // With cancel disabled, back presses and touches outside the dialog cannot dismiss it.
        this.setCancelable(false);
        this.setupContent();
    }

    private void setupContent() {
        webView = new PaymentWebView(activity, url, paymentParam);

        // The height is the display's full pixel height, not MATCH_PARENT; for example, a
        // 1080x1920 screen gives 1920.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels);

        addContentView(webView, params);

        webView.setFocusable(true);
        webView.requestFocus();

        webView.setViewCloseListener(new PaymentDialogCloseListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the down event of the back key is consumed and forwarded to the web view; every
        // other key takes the normal dialog path.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            webView.handleBackKey();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }
}
