/*
 * Runs a Twitter OAuth sign-in inside a full-screen web view. On creation it starts AuthUrlThread
 * to fetch the authorization URL, and AuthUrlLoadTask then loads it. OAuthWebViewClient watches
 * for the callback URL, stores the verifier and starts AccessTokenTask, which hands the token pair
 * to the TokenCallback. The helper classes share this dialog's package-visible fields, and one
 * progress dialog is shown and hidden around page loads and the token exchange.
 */
package com.bralaro.sdks.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.bralaro.dialog.ProgressDialog;
import com.bralaro.util.ResourceLookup;

public class OAuthDialog extends Dialog {

    Activity activity;

    TokenCallback callback;

    WebView webView;

    String callbackUrl;

    /**
     * Starts empty; AuthUrlLoadTask treats an empty value as a failed lookup.
     */
    String authUrl = "";

    TwitterAuth twitterAuth;

    ProgressDialog progressDialog;

    /**
     * Cleared once a verifier is captured, so ProgressChromeClient leaves the spinner up during
     * the token exchange.
     */
    boolean dismissProgressOnLoad = true;

    String verifier;

    public OAuthDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    public void setCallback(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCancelable(false);

        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {

        View rootView = LayoutInflater.from(activity).inflate(ResourceLookup.getLayoutId("vsgm_tony_twitter_browser"), null);
        addContentView(rootView, new ViewGroup.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels));

        rootView.setFocusable(true);
        rootView.requestFocus();

        // A page URL that starts with this value and contains oauth_verifier triggers the token
        // exchange.
        callbackUrl = "https://www.callback.example/ajaxlogin.php";

        webView = (WebView) findViewById(ResourceLookup.getViewId("webview"));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        webView.setWebViewClient(new OAuthWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));

        progressDialog = new ProgressDialog(activity, ResourceLookup.getLayoutId("vsgm_tony_process"));
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new CancelListener(this));

        twitterAuth = new TwitterAuth(getContext());
        new AuthUrlThread(this).start();
        // Set during onCreate, which runs inside the first show(), so it still fires for that show
        // and raises the spinner.
        setOnShowListener(new ProgressShowListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web view history first; with no history left it closes the dialog without
        // calling the callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                dismiss();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
