/*
 * Shows the web view's dialog only when the view is on screen and the dialog is not already
 * showing; exceptions are swallowed.
 */
package com.norretro.view;

class ShowDialogTask implements Runnable {
    final ServicesWebView webView;

    ShowDialogTask(ServicesWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            if (webView.isShown() && !webView.dialog.isShowing()) {
                webView.dialog.show();
            }
        } catch (Exception e) {
        }
    }
}
