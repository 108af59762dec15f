/*
 * Shows the shared spinner while a page load is below 100 percent and hides it at 100, unless
 * dismissProgressOnLoad was cleared for the token exchange. It does nothing once the OAuth dialog
 * is hidden.
 */
package com.bralaro.sdks.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final OAuthDialog dialog;

    ProgressChromeClient(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress != 100) {
            if (dialog.isShowing() && !dialog.progressDialog.isShowing()) {
                dialog.progressDialog.show();
            }
        } else {
            if (dialog.dismissProgressOnLoad && dialog.isShowing() && dialog.progressDialog.isShowing()) {
                dialog.progressDialog.dismiss();
            }
        }
    }
}
