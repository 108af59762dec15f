package com.norretro.view;

import com.bralaro.util.Logger;

/**
 * Passes the user data to the page's sendUserData() inside single quotes, without escaping.
 */
class UserDataTask implements Runnable {
    final ServicesWebView.UserDataInterface owner;

    UserDataTask(ServicesWebView.UserDataInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.debug("UserDataInterface.get()");
        owner.webView.loadUrl("javascript:sendUserData('" + owner.webView.getUserData() + "')");
        Logger.debug(owner.webView.getUserData());
    }
}
