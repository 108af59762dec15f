/*
 * Fetches the current Google Plus person's id off the main thread. Back on the main thread, it
 * dismisses the fragment's progress dialog and logs in through AccountManager with that id as a
 * google third-party login.
 */
package com.bralaro.sdks.game.login;

import android.os.AsyncTask;

import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.ThirdType;

class GooglePersonIdTask extends AsyncTask<Void, Void, String> {
    final GoogleConnectionCallbacks connectionCallbacks;

    GooglePersonIdTask(GoogleConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    @Override
    protected String doInBackground(Void... params) {
        String personId = null;
        // Any exception, including one from a null person, leaves personId null.
        try {
            Person person = Plus.PeopleApi.getCurrentPerson(connectionCallbacks.fragment.googleApiClient);
            personId = person.getId();
        } catch (Exception e) {

        }
        return personId;
    }

    @Override
    protected void onPostExecute(String personId) {
        if (connectionCallbacks.fragment.progressDialog.isShowing()) connectionCallbacks.fragment.progressDialog.dismiss();
        // A null id skips login, though the dialog has already been dismissed above.
        if (personId != null) {
            AccountManager am = AccountManager.getInstance();
            am.setFragment(connectionCallbacks.fragment);
            am.login(ThirdType.google, personId);
        }
    }

}
