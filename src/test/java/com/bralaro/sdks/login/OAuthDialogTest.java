/*
 * Checks that OAuthDialog closes itself with the unknown-error toast when it cannot finish, and
 * never passes a token to its callback. The first test starts no GameServer, so the dialog closes
 * without loading any page. The second starts a server and lets the dialog load its page. It then
 * gives the WebViewClient a callback URL with a verifier the server rejects.
 */
package com.bralaro.sdks.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bralaro.example.ExampleGameActivity;
import com.bralaro.sdks.game.BralaRoSDK;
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

@RunWith(RobolectricTestRunner.class)
public class OAuthDialogTest {
    private Activity activity;
    /**
     * Volatile, so a write from whichever thread runs the callback is visible to the test thread
     * that asserts it.
     */
    private volatile String token;

    @Before
    public void setUp() {
        // the game's Twitter keys, with no server to reach
        activity = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Destroys the SDK singleton that ExampleGameActivity set up, so each test builds a fresh
        // one.
        BralaRoSDK.getInstance().destroy();
    }

    @Test
    public void unreachableServiceClosesWithToast() throws Exception {
        final OAuthDialog dialog = new OAuthDialog(activity);
        dialog.setCallback(new TokenCallback() {
            public void onTokenReceived(String receivedToken, String tokenSecret) {
                token = receivedToken;
            }
        });
        dialog.show();
        // The failure comes back asynchronously, so the test polls the looper until the dialog has
        // closed itself.
        assertTrue(Async.waitUntil(() -> !dialog.isShowing()));
        assertEquals(activity.getString(ResourceLookup.getStringId("vsgm_tony_err_unknown")),
                ShadowToast.getTextOfLatestToast());
        // A null last URL shows the dialog closed before loading anything.
        assertNull(shadowOf(dialog.webView).getLastLoadedUrl());
        assertNull(token);
    }

    @Test
    public void rejectedVerifierClosesWithToast() throws Exception {
        // start() returns the server, so it is started and assigned in one step. The finally block
        // stops it even when an assertion fails.
        GameServer server = new GameServer().start();
        try {
            final OAuthDialog dialog = new OAuthDialog(activity);
            dialog.show();
            assertTrue(Async.waitUntil(() -> shadowOf(dialog.webView).getLastLoadedUrl() != null));
            // Calling onPageStarted directly with the callback URL acts as the redirect arriving.
            // Its query carries oauth_token t1 and a verifier the server refuses.
            shadowOf(dialog.webView).getWebViewClient().onPageStarted(dialog.webView,
                    dialog.callbackUrl + "?oauth_token=t1&oauth_verifier=wrong", null);
            // Both the dialog and its progress dialog must close, so no progress indicator is left
            // on screen after the failure.
            assertTrue(Async.waitUntil(() -> !dialog.isShowing() && !dialog.progressDialog.isShowing()));
            assertEquals(activity.getString(ResourceLookup.getStringId("vsgm_tony_err_unknown")),
                    ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
