// Stand-in for the Facebook SDK's Profile: the user's public profile, not fetched offline.
package com.facebook;

public final class Profile {
    private Profile() {
    }

    /** Offline: there is no profile to fetch. */
    public static void fetchProfileForCurrentAccessToken() {
    }
}
