/*
 * Keeps the Twitter client, request token and access token in static fields shared by the OAuth
 * dialog's threads. Each constructor call replaces the client.
 */
package com.bralaro.sdks.login;

import android.content.Context;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterAuth {

    public static RequestToken requestToken;

    public static AccessToken accessToken;

    public static Twitter twitter;

    public TwitterAuth(Context context){

        twitter = new TwitterFactory().getInstance();

    }

    /**
     * 请求授权url
     */
    public String requestAuthUrl() {

        String authUrl = "";

        try{

            // Consumer setup errors are only printed. A failed request-token fetch returns an
            // empty URL, which AuthUrlLoadTask reports as an error.
            twitter.setOAuthConsumer(TwitterKeys.consumerKey, TwitterKeys.consumerSecret);

        }catch (Exception e) {

            e.printStackTrace();

        }

        try {

            requestToken = twitter.getOAuthRequestToken();

            authUrl = requestToken.getAuthenticationURL();

        } catch (TwitterException e) {

            e.printStackTrace();

        }

        return authUrl;
    }
}
