/*
 * Robolectric tests of the login and account screens as the example game opens them, run against a
 * local GameServer started for each test. setUp builds ExampleGameActivity, takes the SDK
 * singleton, and registers a listener that records each logged-in user and counts logouts and
 * cancels; most assertions read these. Screens are MVMainActivity instances built either from the
 * intent that popLoginView started on the game or from an intent whose "winType" extra names a
 * PageType. Fields are typed by resource name, and each click idles the main looper. Server
 * replies arrive asynchronously and are awaited with Async.waitUntil, while serverAccount
 * registers accounts synchronously.
 */
package com.bralaro.sdks.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.common.Config;
import com.bralaro.define.DefineUtil;
import com.bralaro.example.ExampleGameActivity;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.push.PushService;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.BralaRoSDKListener;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.sdks.game.cache.PageType;
import com.bralaro.sdks.game.dialog.NoticeDialog;
import com.bralaro.sdks.login.OAuthDialog;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;
import com.bralaro.util.ResourceLookup;
import com.google.android.gms.plus.Plus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The login screens as the game opens them: popLoginView, the account screen, their views. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private final GameServer server = new GameServer();
    /**
     * Users passed to didLoginSuccess, in order, so logins.get(0) is always the first login of the
     * test.
     */
    private final List<MobUser> logins = new ArrayList<MobUser>();
    private int logouts, cancels;
    private Activity game;
    private BralaRoSDK sdk;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        sdk = BralaRoSDK.getInstance();
        sdk.setBralaRoSDKListener(new BralaRoSDKListener() {
            public void didLoginSuccess(MobUser user) {
                logins.add(user);
            }

            public void didLogout() {
                logouts++;
            }

            public void didCancel() {
                cancels++;
            }
        });
    }

    @After
    public void tearDown() {
        // Both are static settings, so clearing them keeps one test's Google person or test-server
        // flag out of the next test.
        Plus.setCurrentPerson(null);
        Config.thServer = false;
        sdk.destroy();
        server.stop();
    }

    private MVMainActivity open(Intent intent) {
        return Robolectric.buildActivity(MVMainActivity.class, intent).setup().get();
    }

    private MVMainActivity loginScreen() {
        sdk.popLoginView();
        // getNextStartedActivity consumes the started intent, so every login screen needs its own
        // popLoginView call first.
        return open(shadowOf(game).getNextStartedActivity());
    }

    private MVMainActivity screen(PageType type) {
        // The page type is passed by its toString() name in the "winType" extra, the same extra
        // the started intents carry.
        return open(new Intent(game, MVMainActivity.class).putExtra("winType", type.toString()));
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(ResourceLookup.getViewId(id));
    }

    private static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private static void click(Activity activity, String id) {
        view(activity, id).performClick();
        // Idling after each click runs posted UI work, such as toasts and form switches, before
        // the next assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForLogins(int n) throws Exception {
        assertTrue(Async.waitUntil(() -> logins.size() == n));
    }

    private static String toast() {
        // Only the most recent toast is returned, so each check must follow the click that raised
        // it.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(String name) {
        return RuntimeEnvironment.getApplication().getString(ResourceLookup.getStringId(name));
    }

    /** An e-mail account the server knows already. */
    private static void serverAccount(String email, String passwd) {
        BaseRequest r = new BaseRequest("post", GameServer.baseUrl(), "/login/register");
        r.addParam("email", email);
        r.addParam("passwd", passwd);
        // The register request is sent synchronously, so the account exists on the server before
        // the test logs in.
        r.requestSync();
    }

    private MVMainActivity loginAs(String email, String passwd) throws Exception {
        MVMainActivity login = loginScreen();
        type(login, "edtEml", email);
        type(login, "edtPasswd", passwd);
        click(login, "btnLogin");
        return login;
    }

    private MVMainActivity loginAsGuest() throws Exception {
        // The count is taken first, so this works even when earlier logins are already recorded.
        int before = logins.size();
        MVMainActivity login = loginScreen();
        click(login, "btnGuest");
        waitForLogins(before + 1);
        return login;
    }

    @Test
    public void emailLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        serverAccount("ann@example.com", "secret1");
        MVMainActivity login = loginAs("ann@example.com", "wrong12");
        // A wrong password shows the error string named vsgm_tony_err_101 and fires no login
        // callback.
        assertTrue(Async.waitUntil(() -> text("vsgm_tony_err_101").equals(toast())));
        assertTrue(logins.isEmpty());

        type(login, "edtPasswd", "secret1");
        click(login, "btnLogin");
        waitForLogins(1);
        assertEquals("ann@example.com", logins.get(0).getEmail());
        // A successful login also becomes AccountManager's current user, and the login screen
        // finishes without a cancel.
        assertEquals(logins.get(0).getUserid(), AccountManager.getInstance().getUser().getUserid());
        assertTrue(Async.waitUntil(login::isFinishing));
        assertEquals(0, cancels);
    }

    @Test
    public void guestLoginLogsInAGuestAndSavesIt() throws Exception {
        MVMainActivity login = loginAsGuest();
        // A guest login has type "0" and is stored as the first saved account.
        assertEquals("0", logins.get(0).getType());
        assertTrue(Async.waitUntil(login::isFinishing));
        MobUser saved = (MobUser) AccountManager.getInstance().getAccounts().get(0);
        assertEquals(logins.get(0).getUserid(), saved.getUserid());
    }

    @Test
    public void registerChecksEachFieldBeforeSending() throws Exception {
        MVMainActivity login = loginScreen();
        // The first click switches to the register form, and the second submits it empty. This
        // raises the e-mail hint.
        click(login, "btnRegister");
        click(login, "btnRegister");
        assertEquals(text("vsgm_tony_hint_email"), toast());
        // Each check is client-side. An address without a dot in its domain part fails the format
        // check, five password characters fail the length check while six pass, and a confirmation
        // that differs fails last. No register request is sent.
        type(login, "edtEml", "bob@example");
        click(login, "btnRegister");
        assertEquals(text("okgame_email_format_error"), toast());
        type(login, "edtEml", "bob@example.com");
        type(login, "edtPasswd", "12345");
        click(login, "btnRegister");
        assertEquals(text("vsgm_tony_common_passwd_length_err"), toast());
        type(login, "edtPasswd", "123456");
        type(login, "edtConfPasswd", "123457");
        click(login, "btnRegister");
        assertEquals(text("vsgm_tony_change_dlg_disagree"), toast());
        Async.settle();
        assertTrue(server.calls("/login/register").isEmpty());
    }

    @Test
    public void registerLogsTheNewAccountIn() throws Exception {
        serverAccount("taken@example.com", "123456");
        MVMainActivity login = loginScreen();
        click(login, "btnRegister");
        type(login, "edtEml", "taken@example.com");
        type(login, "edtPasswd", "123456");
        type(login, "edtConfPasswd", "123456");
        click(login, "btnRegister");
        // An e-mail the server already holds gives the error named vsgm_tony_err_103. Only the
        // e-mail is changed before the retry, and the passwords typed earlier are kept.
        assertTrue(Async.waitUntil(() -> text("vsgm_tony_err_103").equals(toast())));

        type(login, "edtEml", "cat@example.com");
        click(login, "btnRegister");
        waitForLogins(1);
        assertEquals(text("vsgm_tony_reg_success"), toast());
        assertEquals("cat@example.com", logins.get(0).getEmail());
        // The registered password is saved locally with the new account.
        assertEquals("123456", AccountManager.getInstance().getUser(logins.get(0).getUserid()).getPasswd());
        assertTrue(Async.waitUntil(login::isFinishing));
    }

    @Test
    public void theAgreementOpensThePrivacyPage() throws Exception {
        MVMainActivity login = loginScreen();
        click(login, "btnRegister");
        click(login, "txtAgreement");
        // The agreement link opens a Web page type pointing at a bundled asset, and the built page
        // loads that exact URL into the WebView that is the first child of content.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(PageType.Web.toString(), intent.getStringExtra("winType"));
        assertEquals("file:///android_asset/privacy_policy_en.htm", intent.getStringExtra("URL"));
        MVMainActivity page = open(intent);
        WebView web = (WebView) ((ViewGroup) view(page, "content")).getChildAt(0);
        assertEquals(intent.getStringExtra("URL"), shadowOf(web).getLastLoadedUrl());
        // Confirms that the asset exists and is not empty.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().open("privacy_policy_en.htm").read() > 0);
    }

    @Test
    public void aGuestUpgradesFromTheAccountScreen() throws Exception {
        loginAsGuest();
        String guestId = logins.get(0).getUserid();
        MVMainActivity account = screen(PageType.Account);
        // For a guest, the change-password button reads as upgrade, and clicking it opens the
        // register form under the upgrade title.
        assertEquals(text("vsgm_tony_btn_upgrade"), ((TextView) view(account, "btnChnagePassword")).getText().toString());
        click(account, "btnChnagePassword");
        assertEquals(text("vsgm_tony_btn_upgrade"), ((TextView) view(account, "register_text")).getText().toString());
        type(account, "edtEml", "dan@example.com");
        type(account, "edtPasswd", "123456");
        type(account, "edtConfPasswd", "123456");
        click(account, "btnRegister");
        assertTrue(Async.waitUntil(account::isFinishing));
        // The upgrade keeps the guest's user id but saves it with type "1" and the new e-mail. No
        // second login callback is fired.
        MobUser saved = AccountManager.getInstance().getUser(guestId);
        assertEquals("1", saved.getType());
        assertEquals("dan@example.com", saved.getEmail());
        assertEquals(1, logins.size());
    }

    @Test
    public void aSavedAccountIsPickedOrDeleted() throws Exception {
        loginAsGuest();
        sdk.logout();
        MVMainActivity login = loginScreen();
        ListView list = (ListView) view(login, "lvAccounts");
        // The row is built directly from the adapter, so the test does not depend on the list
        // having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        TextView name = (TextView) row.findViewById(ResourceLookup.getViewId("txtUserId"));
        // A saved guest is labelled with the sightseer string, "@" and its user id.
        assertEquals(text("vsgm_tony_common_sightseer") + "@" + logins.get(0).getUserid(), name.getText().toString());
        name.performClick();
        waitForLogins(2);
        assertEquals(logins.get(0).getUserid(), logins.get(1).getUserid());
        // Picking the saved account logs in again with the same user id through one /login/token
        // call.
        assertEquals(1, server.calls("/login/token").size());

        sdk.logout();
        login = loginScreen();
        list = (ListView) view(login, "lvAccounts");
        // Deleting the only row empties both the list and AccountManager's saved accounts.
        list.getAdapter().getView(0, null, list).findViewById(ResourceLookup.getViewId("btnDelete")).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(AccountManager.getInstance().getAccounts().isEmpty());
    }

    @Test
    public void changePasswordIsCheckedByTheServer() throws Exception {
        serverAccount("eve@example.com", "secret1");
        loginAs("eve@example.com", "secret1");
        waitForLogins(1);
        MVMainActivity account = screen(PageType.Account);
        click(account, "btnChnagePassword");
        type(account, "edtOldPasswd", "nope123");
        type(account, "edtPasswd", "secret2");
        type(account, "edtConfPasswd", "secret2");
        click(account, "btnSubmit");
        // A wrong old password is refused with the error named vsgm_tony_err_101, while the new
        // password passes the client checks.
        assertTrue(Async.waitUntil(() -> text("vsgm_tony_err_101").equals(toast())));

        type(account, "edtOldPasswd", "secret1");
        click(account, "btnSubmit");
        assertTrue(Async.waitUntil(() -> text("vsgm_tony_change_success").equals(toast())));
        assertNotNull(view(account, "btnSwitchAccount")); // back on the account screen
        assertEquals("secret2", AccountManager.getInstance().getUser(logins.get(0).getUserid()).getPasswd());
        // The second recorded changePassword call is the accepted one, and the new password is
        // saved locally too.
        assertEquals("secret2", server.calls("/login/changePassword").get(1).param("new_passwd"));
    }

    @Test
    public void switchAccountLogsOutAndClosesTheScreen() throws Exception {
        loginAsGuest();
        MVMainActivity account = screen(PageType.Account);
        click(account, "btnSwitchAccount");
        // Switching accounts fires one logout, clears the current user and finishes the account
        // screen at once.
        assertEquals(1, logouts);
        assertNull(AccountManager.getInstance().getUser());
        assertTrue(account.isFinishing());
    }

    @Test
    public void facebookLoginBecomesAGameLogin() throws Exception {
        MVMainActivity login = loginScreen();
        // The next Facebook login result is set before the click. The click then starts an FbLogin
        // page on the game, and opening that page sends the token to /login/third.
        LoginManager.setNextResult(new LoginResult(new AccessToken("fb-token", "fb-user", null)));
        click(login, "btnFacebook");
        Intent fbLogin = shadowOf(game).getNextStartedActivity();
        assertEquals(PageType.FbLogin.toString(), fbLogin.getStringExtra("winType"));
        open(fbLogin);
        waitForLogins(1);
        assertTrue(logins.get(0).isFacebook());
        assertEquals("fb-token", server.calls("/login/third").get(0).param("token"));
        assertTrue(Async.waitUntil(login::isFinishing));
    }

    @Test
    public void googleLoginWithTheDevicesGoogleAccount() throws Exception {
        // Without a current Google person, the click sends nothing to the server.
        click(loginScreen(), "btnGoogle");
        Async.settle();
        assertTrue(server.calls("/login/third").isEmpty());

        Plus.setCurrentPerson(() -> "g-4471");
        click(loginScreen(), "btnGoogle");
        waitForLogins(1);
        // Two different Google persons log in as two different users, each with type "4" and a
        // "google" type parameter.
        Plus.setCurrentPerson(() -> "g-5000");
        click(loginScreen(), "btnGoogle");
        waitForLogins(2);
        assertEquals("google", server.calls("/login/third").get(0).param("type"));
        assertEquals("g-4471", server.calls("/login/third").get(0).param("token"));
        assertEquals("4", logins.get(0).getType());
        assertNotEquals(logins.get(0).getUserid(), logins.get(1).getUserid());
    }

    @Test
    public void twitterLoginBecomesAGameLogin() throws Exception {
        MVMainActivity login = loginScreen();
        click(login, "btnTwitter");
        // The Twitter login shows an OAuthDialog among the shown dialogs, and its web view loads
        // the authorisation URL asynchronously.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof OAuthDialog).findFirst().get();
        WebView web = (WebView) dialog.findViewById(ResourceLookup.getViewId("webview"));
        assertTrue(Async.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        // What the web view does: open the authorisation page and follow its redirect to the callback URL.
        Scanner page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8");
        // Takes the text after "url=" up to the next double quote, and it must contain an
        // oauth_verifier parameter.
        String callbackUrl = page.findWithinHorizon("(?<=url=)[^\"]+oauth_verifier=[^\"]+", 0);
        page.close();
        // Starting a page at the callback URL is what makes the dialog finish the Twitter login,
        // close itself and finish the login screen.
        shadowOf(web).getWebViewClient().onPageStarted(web, callbackUrl, null);
        waitForLogins(1);
        assertEquals("3", logins.get(0).getType());
        assertEquals("twitter", server.calls("/login/third").get(0).param("type"));
        assertTrue(server.calls("/login/third").get(0).param("token").startsWith("2000001-"));
        assertTrue(Async.waitUntil(() -> !dialog.isShowing() && login.isFinishing()));
    }

    @Test
    public void theTestServerSettingSendsTheCallsUnderTh() throws Exception {
        // The extra final argument turns on the test-server setting, after which the guest, login,
        // push and install calls are expected under the /th prefix.
        BralaRoSDK.initSDK(game, "example-client", true, true);
        loginAsGuest();
        serverAccount("fay@example.com", "secret1");
        loginAs("fay@example.com", "secret1");
        waitForLogins(2);
        // Creating the push service directly makes it fetch messages, which must also go under
        // /th.
        Robolectric.buildService(PushService.class).create();
        // the install report of the start waits 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Both the install report and the push fetch complete off the main thread, so they are
        // awaited together.
        assertTrue(Async.waitUntil(() -> DefineUtil.isInstallReported(game) && server.calls("/th/push/message").size() == 1));
        assertEquals(1, server.calls("/th/login/guest").size());
        assertEquals("fay@example.com", server.calls("/th/login/login").get(0).param("email"));
        assertEquals(1, server.calls("/th/tracking/install").size());
    }

    @Test
    public void closingTheLoginScreenCancelsOnlyWithoutALogin() throws Exception {
        sdk.popLoginView();
        ActivityController<MVMainActivity> login = Robolectric.buildActivity(MVMainActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // A screen that finishes after a successful guest login reports no cancel when it is
        // destroyed.
        click(login.get(), "btnGuest");
        waitForLogins(1);
        assertTrue(Async.waitUntil(login.get()::isFinishing));
        login.pause().stop().destroy();
        assertEquals(0, cancels);

        sdk.popLoginView();
        login = Robolectric.buildActivity(MVMainActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // Backing out with no login finishes the screen, and the destroy then reports exactly one
        // cancel.
        login.get().onBackPressed();
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        assertEquals(1, cancels);
    }

    @Test
    public void theNoticeShowsOnceAfterALogin() throws Exception {
        loginAsGuest();
        // The notice appears about a second after the login. A second showNoticeDialog shows no
        // new dialog, so the latest dialog stays the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        sdk.showNoticeDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
