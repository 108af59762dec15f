package com.norretro.view;

import com.bralaro.util.Logger;

import org.json.JSONObject;

/**
 * Passes the user data to the page's sendUserData() as a quoted, escaped string literal.
 */
class UserDataTask implements Runnable {
    final ServicesWebView.UserDataInterface owner;

    UserDataTask(ServicesWebView.UserDataInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.debug("UserDataInterface.get()");
        owner.webView.loadUrl("javascript:sendUserData(" + JSONObject.quote(owner.webView.getUserData()).replace("%", "\\u0025") + ")");
        Logger.debug(owner.webView.getUserData());
    }
}
