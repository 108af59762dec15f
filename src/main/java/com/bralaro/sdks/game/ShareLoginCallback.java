/*
 * Holds a pending Facebook share while login runs, then starts it with the saved link, caption,
 * description and picture once login succeeds. Cancel and error drop the share without calling the
 * share callback, so the caller gets no result in those cases.
 */
package com.bralaro.sdks.game;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.bralaro.sdks.facebook.FacebookManager;
import com.bralaro.sdks.facebook.FbShareCallback;

class ShareLoginCallback implements FacebookCallback<LoginResult> {
    final BralaRoSDK sdk;
    private final String link;
    private final String caption;
    private final String description;
    private final String picture;
    private final FbShareCallback callback;

    ShareLoginCallback(BralaRoSDK bralaRoSDK, String link, String caption, String description, String picture, FbShareCallback callback) {
        this.sdk = bralaRoSDK;
        this.link = link;
        this.caption = caption;
        this.description = description;
        this.picture = picture;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Uses the sdk's activity as it is when login succeeds, not the one held when the share
        // was requested.
        FacebookManager.getInstance().startShare(sdk.activity, link, caption, description, picture, callback);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
