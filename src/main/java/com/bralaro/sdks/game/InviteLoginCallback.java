/*
 * Continues the friend-invite flow after a Facebook login started by facebookFriendsInvite:
 * success fetches invitable friends, while cancel and error end the flow without any notice.
 */
package com.bralaro.sdks.game;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class InviteLoginCallback implements FacebookCallback<LoginResult> {
    final BralaRoSDK sdk;

    InviteLoginCallback(BralaRoSDK bralaRoSDK) {
        this.sdk = bralaRoSDK;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        sdk.inviteFriendsWithToken();
    }

    @Override
    public void onCancel() {
        //ignore
    }

    @Override
    public void onError(FacebookException error) {
        //ignore
    }
}
