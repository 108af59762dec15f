package com.bralaro.sdks.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;
import com.bralaro.util.ResourceLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OAuthDialogTest {
    private final GameServer server = new GameServer();
    private Activity activity;
    private volatile String token;
    private volatile String secret;

    @Before
    public void setUp() {
        TwitterKeys.consumerKey = "test-consumer-key";
        TwitterKeys.consumerSecret = "test-consumer-secret";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceLookup.init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OAuthDialog showDialog() {
        OAuthDialog dialog = new OAuthDialog(activity);
        dialog.setCallback(new TokenCallback() {
            public void onTokenReceived(String t, String s) {
                token = t;
                secret = s;
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void authorisedCallbackUrlGivesTokenAndCloses() throws Exception {
        server.start();
        final OAuthDialog dialog = showDialog();
        final ShadowWebView webView = shadowOf(dialog.webView);
        assertTrue(Async.waitUntil(() -> webView.getLastLoadedUrl() != null));
        String authUrl = webView.getLastLoadedUrl();
        assertTrue(authUrl, authUrl.startsWith(GameServer.baseUrl() + "/twitter/oauth/authenticate?oauth_token="));

        // What the web view does: open the page and follow its redirect to the callback URL.
        InputStream in = new URL(authUrl).openStream();
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, redirect.find());
        String callbackUrl = redirect.group(1);
        assertTrue(callbackUrl.startsWith(dialog.callbackUrl + "?oauth_token="));
        webView.getWebViewClient().onPageStarted(dialog.webView, callbackUrl, null);

        assertTrue(Async.waitUntil(() -> token != null && !dialog.isShowing()));
        assertTrue(token.startsWith("2000001-"));
        assertTrue(secret.length() > 0);
        assertEquals(1, server.calls("/twitter/oauth/access_token").size());
    }

    @Test
    public void unreachableServiceClosesWithToast() throws Exception {
        final OAuthDialog dialog = showDialog();
        assertTrue(Async.waitUntil(() -> !dialog.isShowing()));
        assertEquals(activity.getString(ResourceLookup.getStringId("vsgm_tony_err_unknown")),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialog.webView).getLastLoadedUrl());
        assertNull(token);
    }
}
