package com.bralaro.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server stand-in: Twitter's OAuth 1.0a sign-in, for twitter4j pointed here through its settings
 * twitter4j.oauth.requestTokenURL / authenticationURL / accessTokenURL =
 * baseUrl + /twitter/oauth/request_token, /twitter/oauth/authenticate, /twitter/oauth/access_token.
 * Tokens are answered form-encoded, as twitter4j's OAuthToken parses them. The authorisation page
 * takes a request token it issued and redirects to the app's registered callback URL with that
 * token and a verifier; the verifier buys one access token.
 */
class TwitterRoutes {

    /** The callback URL registered for the app (Twitter's app settings): the one OAuthDialog waits for. */
    static final String CALLBACK = "https://www.callback.example/ajaxlogin.php";

    /** The Twitter user signed in on the authorisation page. */
    static final long USER_ID = 2000001;

    static void register(GameServer server) {
        final Map<String, String> requestTokens = new ConcurrentHashMap<String, String>();
        final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
        server.route("/twitter/oauth/request_token", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                String token = "rt" + UUID.randomUUID().toString().replace("-", "");
                requestTokens.put(token, "rs" + UUID.randomUUID().toString().replace("-", ""));
                return "oauth_token=" + token + "&oauth_token_secret=" + requestTokens.get(token)
                        + "&oauth_callback_confirmed=true";
            }
        });
        server.route("/twitter/oauth/authenticate", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                String token = call.param("oauth_token");
                if (token == null || requestTokens.remove(token) == null) {
                    return null;
                }
                String verifier = UUID.randomUUID().toString().replace("-", "");
                verifiers.put(verifier, token);
                String target = CALLBACK + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
                return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + target + "\"></head>"
                        + "<body><a href=\"" + target + "\">Authorize app</a></body></html>";
            }
        });
        // Only the verifier is checked here, with no OAuth signature, consumer key or matching
        // oauth_token, all of which Twitter's access_token endpoint requires.
        server.route("/twitter/oauth/access_token", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                String verifier = call.param("oauth_verifier");
                if (verifier == null || verifiers.remove(verifier) == null) {
                    return null;
                }
                return "oauth_token=" + USER_ID + "-" + UUID.randomUUID().toString().replace("-", "")
                        + "&oauth_token_secret=" + UUID.randomUUID().toString().replace("-", "")
                        + "&user_id=" + USER_ID + "&screen_name=player" + USER_ID;
            }
        });
    }
}
