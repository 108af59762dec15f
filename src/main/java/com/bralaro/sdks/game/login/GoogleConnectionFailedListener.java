/*
 * Stores the failed connection result on the fragment. When Google offers a resolution, it
 * launches that resolution from the fragment's activity with request code 1.
 */
package com.bralaro.sdks.game.login;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class GoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final MainFragment fragment;

    GoogleConnectionFailedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        fragment.connectionResult = connectionResult;
        if (connectionResult.hasResolution()) {
            try {
                // Request code 1 is the code the activity's result callback receives for this
                // resolution; a send failure is only printed.
                connectionResult.startResolutionForResult(fragment.getActivity(), 1);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
