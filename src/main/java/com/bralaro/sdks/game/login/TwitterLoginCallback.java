/*
 * Passes a received Twitter token to the shared AccountManager as a twitter login tied to the
 * fragment; the token secret is not used.
 */
package com.bralaro.sdks.game.login;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.ThirdType;
import com.bralaro.sdks.login.TokenCallback;

class TwitterLoginCallback implements TokenCallback {
    final MainFragment fragment;

    TwitterLoginCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTokenReceived(String token, String tokenSecret) {
        AccountManager am = AccountManager.getInstance();
        am.setFragment(fragment);
        am.login(ThirdType.twitter, token);
    }
}
