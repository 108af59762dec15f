/*
 * Runs on a worker thread that OAuthWebViewClient starts once a verifier is captured. It exchanges
 * the stored request token and the verifier for an access token.
 */
package com.bralaro.sdks.login;

class AccessTokenTask implements Runnable {

    final OAuthWebViewClient client;

    AccessTokenTask(OAuthWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.dialog.activity.runOnUiThread(new ProgressShowTask(this));
        try {
            // Stored in the static TwitterAuth field; its token and secret go to the callback
            // before the dialog closes.
            TwitterAuth.accessToken = TwitterAuth.twitter.getOAuthAccessToken(TwitterAuth.requestToken, client.dialog.verifier);

            if (client.dialog.callback != null) {
                client.dialog.callback.onTokenReceived(TwitterAuth.accessToken.getToken(), TwitterAuth.accessToken.getTokenSecret());
            }
            client.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the spinner and dialog close with an error toast, as when no auth URL came.
            client.dialog.authUrl = "";
            // The AuthUrlThread is built only to carry the dialog reference and is not started
            // here.
            client.dialog.activity.runOnUiThread(new AuthUrlLoadTask(new AuthUrlThread(client.dialog)));
        }
    }
}
