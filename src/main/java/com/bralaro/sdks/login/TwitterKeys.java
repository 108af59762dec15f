/*
 * Consumer key and secret that requestAuthUrl passes to the Twitter client.
 */
package com.bralaro.sdks.login;

public class TwitterKeys {

    public static String consumerKey;

    public static String consumerSecret;

}
