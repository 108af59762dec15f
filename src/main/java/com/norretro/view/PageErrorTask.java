/*
 * Runnable that forwards an error message reported through PageErrorInterface to the web view's
 * onPageError handler.
 */
package com.norretro.view;

class PageErrorTask implements Runnable {
    final ServicesWebView.PageErrorInterface owner;
    private final String message;

    PageErrorTask(ServicesWebView.PageErrorInterface owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.webView.onPageError(message);
    }
}
