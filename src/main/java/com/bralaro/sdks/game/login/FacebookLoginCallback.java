/*
 * Receives the Facebook login outcome. On success it hands the access token string to the shared
 * AccountManager as a facebook third-party login bound to this fragment, requests the profile, and
 * marks the fragment as Facebook-logged-in. Cancel and error only log.
 */
package com.bralaro.sdks.game.login;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.ThirdType;
import com.bralaro.common.Config;
import com.bralaro.util.Logger;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final MainFragment fragment;

    FacebookLoginCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {
        if (Config.debug)
            Logger.log("MainFragment Facebook onSuccess(LoginResult loginResult)");
        AccountManager am = AccountManager.getInstance();
        // Set first so the singleton holds this fragment when login is called.
        am.setFragment(fragment);
        am.login(ThirdType.facebook, loginResult.getAccessToken().getToken());

        Profile.fetchProfileForCurrentAccessToken();
        // Set right after login is requested, whatever that login's outcome.
        fragment.facebookLoggedIn = true;
    }

    @Override
    public void onCancel() {
        if (Config.debug)
            Logger.log("MainFragment Facebook onCancel");
    }

    @Override
    public void onError(FacebookException exception) {
        exception.printStackTrace();
        if (Config.debug)
            Logger.log("MainFragment Facebook onError");
    }
}
