package com.bralaro.sdks.game;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.bralaro.sdks.facebook.FacebookManager;
import com.bralaro.sdks.facebook.FbShareCallback;

/**
 * Resumes a pending share after Facebook login; the fields hold the share arguments captured
 * beforehand.
 */
class ShareLoginCallback implements FacebookCallback<LoginResult> {
    final BralaRoSDK sdk;
    private final String appId;
    private final String roleId;
    private final String serverId;
    private final String serverName;
    private final FbShareCallback callback;

    ShareLoginCallback(BralaRoSDK bralaRoSDK, String desc, String roleId, String serverId, String serverName, FbShareCallback callback) {
        this.sdk = bralaRoSDK;
        // The appId field holds the share description text and is passed to startShare in that
        // position.
        this.appId = desc;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Uses the SDK's current activity when login returns, not the activity that existed when
        // the share began.
        FacebookManager.getInstance().startShare(sdk.activity, appId, roleId, serverId, serverName, callback);
    }

    /**
     * A cancelled or failed login drops the share, so the share callback is never invoked.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
