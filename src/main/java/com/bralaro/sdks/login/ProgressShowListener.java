/*
 * Raises the spinner as soon as the OAuth dialog appears, covering the wait for the authorization
 * URL.
 */
package com.bralaro.sdks.login;

import android.content.DialogInterface;

class ProgressShowListener implements DialogInterface.OnShowListener {

    final OAuthDialog dialog;

    ProgressShowListener(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (dialog.isShowing() && !dialog.progressDialog.isShowing()) {
            dialog.progressDialog.show();
        }
    }
}
