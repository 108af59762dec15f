/*
 * Receives the access token and secret after AccessTokenTask's successful exchange.
 */
package com.bralaro.sdks.login;

public interface TokenCallback {

    public void onTokenReceived(String token, String tokenSecret);

}
