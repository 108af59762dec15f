/*
 * Fetches the Twitter auth URL off the UI thread, then posts AuthUrlLoadTask to load it or report
 * failure.
 */
package com.bralaro.sdks.login;

class AuthUrlThread extends Thread {
    final OAuthDialog dialog;

    AuthUrlThread(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.authUrl = dialog.twitterAuth.requestAuthUrl();
        dialog.activity.runOnUiThread(new AuthUrlLoadTask(this));
    }
}
