package com.norretro.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Tells the shown services page when the device loses its connection and when it has one again.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final ServicesWebView webView;
    /**
     * The page is loaded online; only a change is told.
     */
    boolean online = true;

    ConnectivityReceiver(ServicesWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as connected.
        boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (connected != online) {
            online = connected;
            // Posted to the web view, so the page is told on its UI thread.
            webView.post(connected ? new SetOnlineTask(webView) : new SetOfflineTask(webView));
        }
    }
}
