/*
 * Dismisses the OAuth dialog when its progress dialog is cancelled, so cancelling the spinner ends
 * sign-in.
 */
package com.bralaro.sdks.login;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final OAuthDialog dialog;

    CancelListener(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }
}
