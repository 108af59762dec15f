/*
 * Drives the services page end to end under Robolectric. Each test logs a role in through
 * AccountManager, opens the services entry from the SDK's popup menu, and builds the
 * MVMainActivity that the click started. It then calls the page's JavaScript interfaces directly,
 * as the page script would. The GameServer records every request the SDK makes, so tests can check
 * both what the WebView loaded and which server calls went out. The SDK singleton is initialized
 * on a plain Activity before each test, then logged out and destroyed after it, so login state
 * does not pass from one test to the next.
 */
package com.bralaro.sdks.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.dialog.ImagePickerDialog;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;
import com.bralaro.util.ResourceLookup;
import com.norretro.view.Callback;
import com.norretro.view.ServicesWebView;
import com.norretro.view.ServicesWebViewTest;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TokenFragmentTest {
    /**
     * Each test object has its own server. setUp starts it, tearDown stops it, and assertions read
     * its calls() record.
     */
    private final GameServer server = new GameServer();
    private Activity game;
    private MVMainActivity page;

    @Before
    public void setUp() throws Exception {
        // The permission and a fixed ANDROID_ID are set before the server starts and initSDK runs,
        // so both are already in place when the SDK starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        // The server is listening before any SDK call below is made.
        server.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain Activity serves as the game. The popup menu and its badge are later looked up
        // on this activity, not on the page.
        BralaRoSDK.initSDK(game, "1", false);
    }

    @After
    public void tearDown() {
        // Logging out clears the user that openServices set. Destroy then releases the singleton
        // before the server stops.
        BralaRoSDK.getInstance().logout();
        BralaRoSDK.getInstance().destroy();
        server.stop();
    }

    /** Logs the role in and opens the services page from the menu, as a player does. */
    private ServicesWebView openServices(String token) {
        // The login JSON carries the token under test. Passing "" gives the failing path checked
        // in refusedTokenAndPageErrorShowTheError.
        MobUser user = new MobUser("{\"status\":1,\"data\":{\"userid\":\"u1\",\"token\":\"" + token + "\",\"type\":\"1\"}}");
        user.setServerId("s1");
        user.setRoleId("r1");
        // The apostrophe makes sure the role name survives the quoting in sendUserData, which the
        // first test parses back.
        user.setRoleName("Hero's");
        AccountManager.getInstance().setUser(user);
        // Showing the menu first places note_services on the game activity, so the click below can
        // find it.
        BralaRoSDK.getInstance().showPopupMenu();
        game.findViewById(ResourceLookup.getViewId("note_services")).performClick();
        // The click only records an intent on the game activity. Building MVMainActivity from that
        // intent is what runs the page. The activity is kept in page for later broadcasts,
        // resources and its cache dir.
        page = Robolectric.buildActivity(MVMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        return (ServicesWebView) page.findViewById(ResourceLookup.getViewId("web_view"));
    }

    private static String url(ServicesWebView web) {
        // Returns the argument of the last loadUrl on the shadow. This can be a javascript: call
        // rather than a page address, and it is null until anything has loaded.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void servicesPageOpensWithTokenCountsNotesAndAsksForImages() throws Exception {
        ServicesWebView web = openServices("t1");
        // The page loads only after the dynamic-token request answers on a background thread, so
        // waitUntil keeps idling the main looper until the index URL appears.
        assertTrue(Async.waitUntil(() -> url(web) != null && url(web).contains("/services/index")));
        assertEquals("t1", server.calls("/user/dynamic_token").get(0).param("token"));
        assertTrue(ServicesWebViewTest.fetch(url(web)).contains("<h3>Services</h3>"));

        ((ServicesWebView.NoteInterface) shadowOf(web).getJavascriptInterface("bralaRoNote")).setNoteNum(2);
        assertEquals("2", ((TextView) game.findViewById(ResourceLookup.getViewId("menu_note_num"))).getText().toString());
        ((ServicesWebView.UserDataInterface) shadowOf(web).getJavascriptInterface("bralaRoUserData")).get();
        // get() answers by loading javascript:sendUserData(...) with one quoted JSON string as its
        // argument. Cutting off the prefix and the trailing parenthesis leaves that string
        // literal. JSONTokener unquotes it, and the result is then parsed as the role object.
        String data = url(web).substring("javascript:sendUserData(".length(), url(web).length() - 1);
        JSONObject role = new JSONObject((String) new JSONTokener(data).nextValue());
        assertEquals("u1", role.getString("user_id"));
        assertEquals("Hero's", role.getString("role_name"));

        // The page asks for an image; its limit comes back through getMaxUploadSize()
        ((ServicesWebView.SendImageInterface) shadowOf(web).getJavascriptInterface("bralaRoSendImage")).select();
        // select() posts its work to the main looper, so the looper is idled before the loaded URL
        // and the dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getMaxUploadSize()", url(web));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePickerDialog);
    }

    @Test
    public void theConnectionLostAndBackIsToldToTheShownPage() throws Exception {
        ServicesWebView web = openServices("t1");
        assertTrue(Async.waitUntil(() -> url(web) != null && url(web).contains("/services/index")));
        // what the page is sent from here on
        List<String> sent = new ArrayList<String>();
        // Page-load callbacks run before the chrome client is replaced, so the page counts as
        // shown. From then on, each value passed to onReceivedTitle is collected as something sent
        // to the page.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String url) {
                sent.add(url);
            }
        });
        // One broadcast with EXTRA_NO_CONNECTIVITY set to true is followed by two plain ones. The
        // expected list holds exactly three page calls in order, so the repeated plain broadcast
        // adds nothing beyond them.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        page.sendBroadcast(new Intent(change).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        page.sendBroadcast(change);
        page.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("javascript:setOffLine()", "javascript:localStorage.clear()", "javascript:setOnLine()"), sent);
    }

    @Test
    public void refusedTokenAndPageErrorShowTheError() throws Exception {
        // With an empty token the page never loads: its URL stays empty and only the unknown-error
        // toast appears.
        ServicesWebView web = openServices("");
        String error = page.getString(ResourceLookup.getStringId("vsgm_tony_err_unknown"));
        assertTrue(Async.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", url(web));

        ((ServicesWebView.PageErrorInterface) shadowOf(web).getJavascriptInterface("bralaRoPageError")).error("The session has ended");
        assertEquals("The session has ended", ShadowToast.getTextOfLatestToast());

        // A picked file that is gone is not sent, and the page hears of the failure
        ((ServicesWebView.SendImageInterface) shadowOf(web).getJavascriptInterface("bralaRoSendImage")).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's listener is read by reflection, so the test can hand it a path without a
        // real image choice. The file under the cache dir is never created.
        Callback picker = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "listener");
        picker.onComplete(new File(page.getCacheDir(), "gone.png").getPath());
        // A missing file is reported to the page as sendImgFinish(0, ""), and no request reaches
        // /user/upload.
        assertEquals("javascript:sendImgFinish(0, \"\")", ServicesWebViewTest.pageCalls(web, 1).get(0));
        assertTrue(server.calls("/user/upload").isEmpty());
    }

    @Test
    public void closingMessageIsSavedClearsTheCacheAndClosesOnDone() throws Exception {
        ServicesWebView web = openServices("t1");
        // This file in the page's cache dir lets the test see that the closing message empties the
        // cache.
        File cached = new File(page.getCacheDir(), "page.dat");
        assertTrue(cached.createNewFile());

        ((ServicesWebView.SendMessageInterface) shadowOf(web).getJavascriptInterface("bralaRoMessage")).pnf("done");
        assertEquals("done", page.getSharedPreferences("bralaro_sdk", Context.MODE_PRIVATE).getString("message", null));
        assertFalse(cached.exists());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
