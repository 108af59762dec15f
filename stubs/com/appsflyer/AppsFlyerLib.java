// Stand-in for AppsFlyer's old static AppsFlyerLib: tracking is off on this host; the key and
// user id are only kept.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static String appsFlyerKey;
    private static String appUserId;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void setAppUserId(String id) {
        appUserId = id;
    }

    /** Tracking is off: nothing is sent. */
    public static void sendTracking(Context context) {
    }

}
