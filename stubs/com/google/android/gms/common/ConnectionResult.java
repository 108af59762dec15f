// Stand-in for Google Play services' ConnectionResult: why a connection to Play services failed.
// Play services are missing on this host, so no failure has a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    /**
     * The error code is not kept here.
     */
    public ConnectionResult(int errorCode) {
    }

    public boolean hasResolution() {
        return false;
    }

    /** No resolution exists, so there is nothing to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
