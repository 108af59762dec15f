/*
 * Tests the community topic page that BralaRoSDK opens: the first URL its ServicesWebView loads,
 * its JavaScript bridges, its error overlay, and image upload through the bralaRoSendImage bridge.
 * setUp starts the local GameServer, initialises the SDK, saves an account whose config has
 * community 1 and userType 2, sets a user with a server and a role, then builds the MVMainActivity
 * that popCommunityView started and finds its web view. The tests read each load from the shadow's
 * last loaded URL. The helpers make PNG files and collect the javascript: calls an upload makes
 * while pumping the main looper one task at a time. tearDown logs out, destroys the SDK and stops
 * the server.
 */
package com.norretro.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.sdks.game.community.CommunityFragment;
import com.bralaro.sdks.game.community.HomePageRefreshInterface;
import com.bralaro.sdks.game.community.ImageUploadInterface;
import com.bralaro.sdks.game.community.WebBackInterface;
import com.bralaro.sdks.game.community.WebHomeInterface;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;
import com.bralaro.util.ResourceLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** The community's topic page on the services web view: its signed URL, its bridges, image upload. */
@RunWith(RobolectricTestRunner.class)
public class ServicesWebViewTest {
    /**
     * Started in each setUp and stopped in tearDown; tests read its baseUrl and the calls it
     * recorded.
     */
    private final GameServer server = new GameServer();
    private Activity game;
    private MVMainActivity page;
    private ServicesWebView web;

    @Before
    public void setUp() throws Exception {
        // Both are set before initSDK, so any permission check or ANDROID_ID read during init sees
        // a granted permission and a fixed value.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        server.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        BralaRoSDK.initSDK(game, "1", false);
        // A role of user type 2: the community is the topic page alone
        String account = "{\"status\":1,\"data\":{\"userid\":\"u1\",\"token\":\"t1\",\"type\":\"1\","
                + "\"config\":{\"community\":1,\"userType\":2}}}";
        // The same JSON is saved under the user id and parsed into the MobUser that becomes the
        // current user.
        AccountManager.getInstance().saveAccount("u1", account);
        MobUser user = new MobUser(account);
        user.setServerId("s1");
        user.setServerName("North 1");
        user.setRoleId("r1");
        user.setRoleName("Hero One");
        AccountManager.getInstance().setUser(user);
        BralaRoSDK.getInstance().popCommunityView();
        // popCommunityView only starts an activity; its intent is taken from the game's shadow and
        // built with setup so the fragments and web view exist.
        page = Robolectric.buildActivity(MVMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        web = (ServicesWebView) page.findViewById(ResourceLookup.getViewId("web_view"));
    }

    @After
    public void tearDown() {
        BralaRoSDK.getInstance().logout();
        BralaRoSDK.getInstance().destroy();
        server.stop();
    }

    static String url(WebView web) {
        // Null until the view has loaded something.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The url as it stands in a javascript: string literal. */
    static String escaped(String url) {
        return url.replace("/", "\\/");
    }

    /** The GET answer of the stand-in. */
    public static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8; any I/O error propagates to the test.
        InputStream in = new URL(url).openStream();
        String body = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return body;
    }

    /** A PNG of coloured 8 px blocks. */
    public static File image(Context context, String name, int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // Seeded with the width, so a given width always gives the same colours.
        Random random = new Random(width);
        // One colour per 8x8 block; the +1 covers a partial last block. For 80x60 that is 11 * 8 =
        // 88 blocks.
        int[] blocks = new int[(width / 8 + 1) * (height / 8 + 1)];
        for (int i = 0; i < blocks.length; i++) {
            // Setting the top byte makes every block fully opaque.
            blocks[i] = random.nextInt() | 0xff000000;
        }
        for (int i = 0; i < pixels.length; i++) {
            // The block row is the pixel row divided by 8, and the block column is the x position
            // divided by 8. For width 80 and i = 900, row 11 gives block row 1 and x 20 gives
            // block column 2, so the index is 1 * 11 + 2 = 13.
            pixels[i] = blocks[(i / width / 8) * (width / 8 + 1) + i % width / 8];
        }
        // Written into the context's cache directory; an existing file of the same name is
        // overwritten.
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The javascript: calls the page gets, in order, until its n-th sendImgFinish. */
    public static List<String> pageCalls(WebView web, int n) throws Exception {
        List<String> calls = new ArrayList<String>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = url(web);
        // The 20 s deadline makes the loop return what it has collected even if fewer than n
        // finishes came, so the assertions fail instead of the test hanging.
        long end = System.currentTimeMillis() + 20000;
        while (n > 0 && System.currentTimeMillis() < end) {
            // When idle, it sleeps 10 ms so background work such as an upload can post its next
            // task.
            if (looper.isIdle()) {
                Thread.sleep(10);
                continue;
            }
            // Runs one task at a time so every URL set between tasks is seen; a full idle would
            // leave only the last load visible.
            looper.runOneTask();
            // Compares references, not text, so any new String the shadow reports counts as a new
            // call.
            if (url(web) != last) {
                last = url(web);
                calls.add(last);
                if (last.startsWith("javascript:sendImgFinish(")) {
                    n--;
                }
            }
        }
        return calls;
    }

    @Test
    public void topicPageLoadsSignedUrlAndItsBridgesAct() throws Exception {
        // The first load happens asynchronously, so the test waits until a URL exists.
        assertTrue(Async.waitUntil(() -> url(web) != null));
        String topic = url(web);
        // The role name's space is form-encoded as '+'.
        assertTrue(topic.startsWith(GameServer.baseUrl() + "/community/index?user_id=u1&role_id=r1&role_name=Hero+One"));
        assertTrue(fetch(topic).contains("<h3>Forum of North 1</h3>"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Called directly so the page counts as finished before its bridges are used.
        client.onPageFinished(web, topic);

        // Three images on the page leave one to pick
        ((ImageUploadInterface) shadowOf(web)
                .getJavascriptInterface("bralaRoImage")).alreadyUpload(3);
        ((ServicesWebView.SendImageInterface) shadowOf(web).getJavascriptInterface("bralaRoSendImage")).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The limit is read from the dialog's maxCount field by reflection; the dialog is then
        // dismissed so later steps do not see it as the latest.
        assertEquals(1, (int) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "maxCount"));
        ShadowDialog.getLatestDialog().dismiss();

        // The page's script calls the bridge on its own thread; the reload runs on the main thread
        web.loadUrl("about:blank");
        Thread script = new Thread(((HomePageRefreshInterface) shadowOf(web)
                .getJavascriptInterface("bralaRoForum"))::refresh);
        // The bridge runs on a separate thread that is joined, so the call has returned before the
        // check.
        script.start();
        script.join();
        // Still about:blank right after join, which shows refresh only posted the reload to the
        // main thread.
        assertEquals("about:blank", url(web));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(topic, url(web));

        // A link opens a sub page; bralaRoBack.prev() closes it, bralaRoGo.home() closes them all
        String link = GameServer.baseUrl() + "/community/topic?id=1";
        // get() throws if no CommunityFragment is attached.
        CommunityFragment community = (CommunityFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommunityFragment).findFirst().get();
        FragmentManager subPages = community.getChildFragmentManager();
        // A community link is not loaded in place; it pushes a sub-page fragment onto the
        // community's child fragment manager, and that sub page's web view loads the link.
        client.shouldOverrideUrlLoading(web, link);
        shadowOf(Looper.getMainLooper()).idle();
        WebView sub = (WebView) subPages.findFragmentById(community.getContentViewId()).getView()
                .findViewById(ResourceLookup.getViewId("web_view"));
        assertEquals(link, url(sub));
        client.shouldOverrideUrlLoading(web, link);
        shadowOf(Looper.getMainLooper()).idle();
        // The same link opened twice leaves two back-stack entries.
        assertEquals(2, subPages.getBackStackEntryCount());
        ((WebBackInterface) shadowOf(sub)
                .getJavascriptInterface("bralaRoBack")).prev();
        shadowOf(Looper.getMainLooper()).idle();
        // prev() pops exactly one entry.
        assertEquals(1, subPages.getBackStackEntryCount());
        ((WebHomeInterface) shadowOf(sub)
                .getJavascriptInterface("bralaRoGo")).home();
        shadowOf(Looper.getMainLooper()).idle();
        // home() pops every remaining entry.
        assertEquals(0, subPages.getBackStackEntryCount());

        // A failed load covers the page; its refresh button loads it again
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", topic);
        // The overlay is taken to be the last child of the web view's grandparent.
        ViewGroup content = (ViewGroup) web.getParent().getParent();
        OverlayView overlay = (OverlayView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Makes the next load complete without error, so the refresh that follows can hide the
        // overlay.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        ((ViewGroup) overlay.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(topic, url(web));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void twoImagesUploadWithProgressAndTheLargeOneIsCompressed() throws Exception {
        ((ServicesWebView.SendImageInterface) shadowOf(web).getJavascriptInterface("bralaRoSendImage")).setMaxUploadSize(100 * 1024);
        File large = image(page, "large.png", 1600, 1200);
        File small = image(page, "small.png", 80, 60);
        assertTrue(large.length() > web.getMaxUploadSize());

        ((ServicesWebView.SendImageInterface) shadowOf(web).getJavascriptInterface("bralaRoSendImage")).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's listener is read by reflection and called directly, which skips picking in
        // the grid.
        Callback picker = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "listener");
        picker.onComplete(large.getPath(), small.getPath());

        // Collects calls until both images have reported sendImgFinish.
        List<String> calls = pageCalls(web, 2);
        int first = calls.indexOf("javascript:sendImgFinish(1, \"" + escaped(GameServer.baseUrl()) + "\\/upload\\/1.jpg\")");
        // Each image gets begin, progress, then finish; the second begin comes right after the
        // first finish, so uploads run one after another, and 50 appears before the first finish
        // (one image of two done).
        assertEquals("javascript:sendImgBegin()", calls.get(0));
        assertTrue(calls.subList(0, first).contains("javascript:sendImgProcess(50)"));
        assertEquals("javascript:sendImgBegin()", calls.get(first + 1));
        assertTrue(calls.contains("javascript:sendImgProcess(100)"));
        assertEquals("javascript:sendImgFinish(1, \"" + escaped(GameServer.baseUrl()) + "\\/upload\\/2.jpg\")", calls.get(calls.size() - 1));

        List<GameServer.Call> uploads = server.calls("/user/upload");
        byte[] compressed = uploads.get(0).files.get("file");
        // The large image reaches the server scaled down to a width of 1280.
        assertEquals(1280, BitmapFactory.decodeByteArray(compressed, 0, compressed.length).getWidth());
        // The small image is sent unchanged, byte for byte.
        assertArrayEquals(Files.readAllBytes(small.toPath()), uploads.get(1).files.get("file"));
        // The progress dialog was shown during the upload and is no longer showing at the end.
        assertTrue(ShadowDialog.getShownDialogs().contains(web.dialog) && !web.dialog.isShowing());
    }

    @Test
    public void aFailedUploadLetsTheNextImageUploadAndAQuoteInItsUrlStaysInTheString() throws Exception {
        final AtomicInteger uploads = new AtomicInteger();
        // The route returns null for the first upload and, for later ones, a success whose URL
        // contains an apostrophe.
        server.route("/user/upload", call -> uploads.incrementAndGet() == 1 ? null
                : "{\"status\":1,\"data\":\"" + GameServer.baseUrl() + "/upload/it's.jpg\"}");
        ((ServicesWebView.SendImageInterface) shadowOf(web).getJavascriptInterface("bralaRoSendImage")).select();
        shadowOf(Looper.getMainLooper()).idle();
        Callback picker = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "listener");
        picker.onComplete(image(page, "a.png", 80, 60).getPath(), image(page, "b.png", 80, 60).getPath());

        List<String> calls = pageCalls(web, 2);
        // The failed first image is reported as status 0 with an empty URL, and the second still
        // uploads.
        assertTrue(calls.contains("javascript:sendImgFinish(0, \"\")"));
        // The apostrophe is left as it is inside the double-quoted string; only slashes are
        // escaped.
        assertEquals("javascript:sendImgFinish(1, \"" + escaped(GameServer.baseUrl()) + "\\/upload\\/it's.jpg\")", calls.get(calls.size() - 1));
    }
}
