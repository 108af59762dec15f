/*
 * Tests PaymentManager directly, below the SDK facade: opening the web payment page, how the page
 * handles sms links and JavaScript confirms, and how purchase results are handled. setUp starts
 * the recording GameServer and initialises the manager on a fresh activity. tearDown releases the
 * manager before it stops the server. The static helpers param, findPage and pressBack are also
 * used by BralaRoSDKPaymentTest in the same package.
 */
package com.bralaro.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralaro.define.PaymentParam;
import com.bralaro.payment.web.view.PaymentWebView;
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

/** The payment rules under the SDK's calls: no URL, sms links, unpaid purchases. */
@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {
    private final GameServer server = new GameServer();
    private Activity activity;
    private PaymentManager payment;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        payment = PaymentManager.init(activity, false);
    }

    @After
    public void tearDown() {
        payment.release();
        server.stop();
    }

    /**
     * Builds the payment that every test uses: server s1, account acc1, product gems_100 at 4.99
     * and extra game-order-7. Only the role id varies.
     */
    static PaymentParam param(String roleId) {
        PaymentParam p = new PaymentParam();
        p.setServerId("s1");
        p.setRoleId(roleId);
        p.setAccount("acc1");
        p.setProductId("gems_100");
        p.setAmount("4.99");
        p.setExtra("game-order-7");
        return p;
    }

    /**
     * Searches the view tree depth-first for the first PaymentWebView and returns null if the tree
     * holds none. Passing a dialog's decor view therefore finds the page inside that dialog.
     */
    static PaymentWebView findPage(View v) {
        if (v instanceof PaymentWebView) {
            return (PaymentWebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PaymentWebView found = findPage(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends only a key-down Back event, straight to the dialog's onKeyDown, without dispatching it
     * through the window.
     */
    static void pressBack(Dialog dialog) {
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void noPageUrlOpensNothing() throws Exception {
        payment.payOther(param(""));
        // The request for a page URL is made once with this role id.
        assertTrue(Async.waitUntil(() -> server.calls("/pay/url").size() == 1));
        // settle lets any pending work finish, so the null check below is not an early read taken
        // before a dialog could appear.
        Async.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void smsLinkStartsTheSmsAppWithItsBody() {
        PaymentWebView page = new PaymentWebView(activity, GameServer.baseUrl() + "/pay/page?order=1", param("r1"));
        // Calls the page's WebViewClient as a navigation would. The sms link is handled by
        // starting an activity rather than by loading it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sms:10086?body=PAY%201");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The query is split off the link: the data URI keeps only the scheme and recipient, and
        // the decoded body, with %20 turned into a space, goes into the sms_body extra.
        assertEquals("sms:10086", sms.getDataString());
        assertEquals("PAY 1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aConfirmOnThePageIsLeftToTheWebViewsDialog() {
        PaymentWebView page = new PaymentWebView(activity, GameServer.baseUrl() + "/pay/page?order=1", param("r1"));
        // onJsConfirm returns false, so the page's client does not handle the confirm itself.
        assertFalse(shadowOf(page).getWebChromeClient().onJsConfirm(page, page.getUrl(), "Pay 4.99?", null));
    }

    @Test
    public void unpaidPurchaseSendsNoOrderAndOtherResultsAreNotConsumed() throws Exception {
        payment.payDefaultFrom(activity, param("r1"));
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        // A request code other than the purchase's is not consumed, so handleResult returns false
        // and the caller can pass it on.
        assertFalse(payment.handleResult(play.requestCode + 1, Activity.RESULT_OK, null));
        // The matching code is consumed even when the purchase was cancelled, yet no /pay/check
        // order follows.
        assertTrue(payment.handleResult(play.requestCode, Activity.RESULT_CANCELED, null));
        Async.settle();
        assertTrue(server.calls("/pay/check").isEmpty());
    }
}
