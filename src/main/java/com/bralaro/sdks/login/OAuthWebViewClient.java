/*
 * Keeps all navigation inside the dialog's web view. When a page starting at the dialog's callback
 * URL carries oauth_verifier, it extracts the verifier and starts the token exchange on a new
 * thread.
 */
package com.bralaro.sdks.login;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
        if (url != null && url.startsWith(dialog.callbackUrl) && url.contains("oauth_verifier")) {
            String[] urlParts = url.split("\\?");
            String[] params = urlParts[1].split("&");
            if (params[0].startsWith("oauth_token")) ;
            else if (params[1].startsWith("oauth_token")) ;
            // Only the first two query parameters are checked; for example,
            // callback?oauth_token=t&oauth_verifier=v sets verifier to v.
            if (params[0].startsWith("oauth_verifier")) {
                String[] pair = params[0].split("=");
                dialog.verifier = pair[1];
            } else if (params[1].startsWith("oauth_verifier")) {
                String[] pair = params[1].split("=");
                dialog.verifier = pair[1];
            }

            // Cleared before the worker starts, so the callback page finishing its load does not
            // hide the exchange spinner.
            dialog.dismissProgressOnLoad = false;
            new Thread(new AccessTokenTask(this)).start();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
