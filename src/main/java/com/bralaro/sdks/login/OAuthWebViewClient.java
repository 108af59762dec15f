package com.bralaro.sdks.login;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps all navigation inside the WebView and pulls the verifier out of the callback URL.
 */
class OAuthWebViewClient extends WebViewClient {

    final OAuthDialog dialog;

    OAuthWebViewClient(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Assumes the query holds oauth_token and oauth_verifier as its first two parameters, in
        // either order.
        if (url != null && url.startsWith(dialog.callbackUrl) && url.contains("oauth_verifier")) {
            String strs[] = url.split("\\?");
            String next[] = strs[1].split("&");
            // The oauth_token checks do nothing; only the verifier is kept.
            if (next[0].startsWith("oauth_token")) ;
            else if (next[1].startsWith("oauth_token")) ;
            if (next[0].startsWith("oauth_verifier")) {
                String t[] = next[0].split("=");
                dialog.verifier = t[1];
            } else if (next[1].startsWith("oauth_verifier")) {
                String t[] = next[1].split("=");
                dialog.verifier = t[1];
            }

            dialog.dismissProgressOnLoad = false;
            (new Thread(new AccessTokenTask(this))).start();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
