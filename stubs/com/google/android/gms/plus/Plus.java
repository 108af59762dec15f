// Stand-in for Google Play services' Plus: the sign-in API and its people lookup. Nobody is
// signed in on this host unless a caller sets the current person; the client connects only then.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = "Plus.API";
    public static final Object SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    public static final People PeopleApi = new People();

    private static Person currentPerson;

    private Plus() {
    }

    /** The Google account signed in on this device; null (the default) for nobody. */
    public static void setCurrentPerson(Person person) {
        currentPerson = person;
    }

    /** Whether a Google account is signed in, so that a client can connect. */
    public static boolean isSignedIn() {
        return currentPerson != null;
    }

    public static class People {
        /** Null while the client is not connected. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? currentPerson : null;
        }
    }
}
