/*
 * Drives payments the way a game does, through the BralaRoSDK facade, against a local GameServer
 * that records every request it gets. Each test starts the server, builds a Robolectric activity
 * and initialises the SDK with a payment listener whose otherPaymentFinish callback raises a
 * counter. tearDown destroys the SDK before it stops the server. The tests cover three cases: the
 * web payment page shown in a dialog, an in-app billing purchase handed back through
 * handlerResult, and a role report sent once a user is set in AccountManager.
 */
package com.bralaro.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.android.vending.billing.IabHelper;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.common.codec.Crypto;
import com.bralaro.payment.web.view.PaymentWebView;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Payments as the game drives them through BralaRoSDK. */
@RunWith(RobolectricTestRunner.class)
public class BralaRoSDKPaymentTest {
    private final GameServer server = new GameServer();
    private Activity activity;
    private BralaRoSDK sdk;
    /**
     * Counts otherPaymentFinish calls. It starts at zero in each test because JUnit builds a new
     * instance for each test method.
     */
    private int finished;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = BralaRoSDK.initSDK(activity, "123456", false);
        sdk.initPayment(new ArrayList(), new BralaRoIABListener() {
            public void otherPaymentFinish() {
                finished++;
            }
        });
    }

    @After
    public void tearDown() {
        sdk.destroy();
        server.stop();
    }

    @Test
    public void paymentOtherShowsTheServersPageAndClosingItFinishes() throws Exception {
        sdk.paymentOther(activity, PaymentManagerTest.param("r1"));
        // The page opens asynchronously, so the test polls until a dialog exists before it looks
        // at the request the SDK made to /pay/url.
        assertTrue(Async.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        GameServer.Call asked = server.calls("/pay/url").get(0);
        assertEquals("r1", asked.param("roleId"));
        // The extra set by PaymentManagerTest.param, game-order-7, is forwarded to the server as
        // the extra parameter.
        assertEquals("game-order-7", asked.param("extra"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        PaymentWebView page = PaymentManagerTest.findPage(dialog.getWindow().getDecorView());
        // The web view inside the dialog has loaded the server's payment page for order 1.
        assertEquals(GameServer.baseUrl() + "/pay/page?order=1", shadowOf(page).getLastLoadedUrl());

        // the page followed a link: Back returns to the order, the next Back closes the page
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(GameServer.baseUrl() + "/pay/page?order=1&step=2");
        // With two history entries, the first Back goes back within the page: the dialog stays
        // open and the listener is not called.
        PaymentManagerTest.pressBack(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, finished);
        // With one entry left, the second Back dismisses the dialog and fires otherPaymentFinish
        // exactly once.
        PaymentManagerTest.pressBack(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(1, finished);
    }

    @Test
    public void paidPaymentDefaultSendsASignedOrderThroughHandlerResult() throws Exception {
        // Primes the billing helper so that the next purchase completes as paid with this order id
        // and token.
        IabHelper.setNextPaid("GPA.1234-5678", "token-1");
        sdk.paymentDefault(PaymentManagerTest.param("r1"));
        // paymentDefault starts the purchase screen for a result, and its request code is what
        // handlerResult has to match.
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        // handlerResult returns true when it consumes the request code. The order check is sent in
        // the background, hence the wait for /pay/check.
        assertTrue(sdk.handlerResult(play.requestCode, Activity.RESULT_OK, null));
        assertTrue(Async.waitUntil(() -> server.calls("/pay/check").size() == 1));
        GameServer.Call order = server.calls("/pay/check").get(0);
        assertEquals("GPA.1234-5678", order.param("gpOrderId"));
        // flag is Crypto.hash of extra, product id, a fixed signing string and the request's own
        // time parameter concatenated. For example, extra game-order-7 and product gems_100 give
        // the prefix game-order-7gems_100.
        assertEquals(Crypto.hash("game-order-7gems_100SIGN_SALT_PLACEHOLDER" + order.param("time")), order.param("flag"));
    }

    @Test
    public void roleReportOfTheLoggedInUserReachesTheServer() throws Exception {
        String reply = "{\"status\":1,\"data\":{\"userid\":\"u1\",\"token\":\"t1\",\"type\":\"1\"}}";
        // The same login reply is saved as the account and parsed into the current user, whose
        // userid u1 the report carries.
        AccountManager.getInstance().saveAccount("u1", reply);
        AccountManager.getInstance().setUser(new MobUser(reply));
        // The level is passed as the int 12 and arrives as the string 12, since request parameters
        // are text.
        sdk.roleReport("mage", "s1", "Server 1", "r1", "Hero", 12);
        assertTrue(Async.waitUntil(() -> server.calls("/pay/role").size() == 1));
        GameServer.Call role = server.calls("/pay/role").get(0);
        assertEquals("u1", role.param("user_id"));
        assertEquals("r1", role.param("role_id"));
        assertEquals("12", role.param("level"));
    }
}
