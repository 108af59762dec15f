// Stand-in for the Facebook SDK's AccessToken: the signed-in user's token. Nobody is signed in
// unless a caller (a login, a test) sets the current token.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Date expires;

    /** expires may be null: the token never expires. */
    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires != null && !new Date().before(expires);
    }
}
