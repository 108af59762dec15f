/*
 * When the Google API client connects during a sign-in, shows the fragment's progress dialog and
 * starts a background task that fetches the current Plus person's id.
 */
package com.bralaro.sdks.game.login;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final MainFragment fragment;

    GoogleConnectionCallbacks(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (Plus.PeopleApi.getCurrentPerson(fragment.googleApiClient) != null && fragment.signingIn) {
            if (!fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }
            new GooglePersonIdTask(this).execute();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects the same client, whatever the suspension cause.
        fragment.googleApiClient.connect();
    }

}
