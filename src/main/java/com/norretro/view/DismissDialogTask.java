/*
 * Runnable that dismisses the web view's dialog only when the view is on screen and the dialog is
 * showing; any exception is swallowed.
 */
package com.norretro.view;

class DismissDialogTask implements Runnable {
    final ServicesWebView webView;

    DismissDialogTask(ServicesWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            if (webView.isShown() && webView.dialog.isShowing()) {
                webView.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
