// Stand-in for Google Play services' Plus: the sign-in API and its people lookup. The client
// never connects on this host, so there is no current person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = "Plus.API";
    public static final Object SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static class People {
        /** Null while the client is not connected. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }
}
