package com.bralaro.sdks.login;

/**
 * Swaps the request token and verifier for an access token off the UI thread, then hands it to the
 * callback.
 */
class AccessTokenTask implements Runnable {

    final OAuthWebViewClient client;

    AccessTokenTask(OAuthWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Shows the spinner first, since the network call below blocks.
        client.dialog.activity.runOnUiThread(new ProgressShowTask(this));
        try {
            TwitterAuth.accessToken = TwitterAuth.twitter.getOAuthAccessToken(TwitterAuth.requestToken, client.dialog.verifier);

            if (client.dialog.callback != null) {
                client.dialog.callback.onTokenReceived(TwitterAuth.accessToken.getToken(), TwitterAuth.accessToken.getTokenSecret());
            }
            // Dismissed only on success; on failure the dialog stays open.
            client.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
