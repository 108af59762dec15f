/*
 * Runnable that has the owning interface's web view call the page's getMaxUploadSize() JavaScript
 * function.
 */
package com.norretro.view;

class MaxUploadSizeTask implements Runnable {
    final ServicesWebView.SendImageInterface owner;

    MaxUploadSizeTask(ServicesWebView.SendImageInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.webView.loadUrl("javascript:getMaxUploadSize()");
    }
}
