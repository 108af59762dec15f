/*
 * Robolectric tests of the SDK singleton's lifecycle, run against a local GameServer that each
 * test starts and stops, with READ_PHONE_STATE granted beforehand. The tests drive
 * ExampleGameActivity, which starts the SDK. They check the one-time start work: the push service
 * start, the stored client id, the first-start timestamp and the delayed install report. They also
 * check that a second initSDK rebinds the existing instance instead of rebuilding it, that resume
 * restores a released PaymentManager, and that destroy removes the menu, the singleton and the
 * payment module, so that the next initSDK builds fresh ones.
 */
package com.bralaro.sdks.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.define.SdkPrefs;
import com.bralaro.example.ExampleGameActivity;
import com.bralaro.payment.PaymentManager;
import com.bralaro.push.PushService;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BralaRoSDKTest {
    private final GameServer server = new GameServer();

    @Before
    public void setUp() throws Exception {
        // Granted before any activity is built, so the SDK start code in every test here runs with
        // the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
    }

    @After
    public void tearDown() {
        // The destroy test below shows that getInstance() returns null after this call, so each
        // test starts without a leftover singleton.
        BralaRoSDK.getInstance().destroy();
        server.stop();
    }

    @Test
    public void exampleStartsTheSdkOnceAndReportsTheInstall() throws Exception {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        BralaRoSDK sdk = BralaRoSDK.getInstance();
        assertEquals(PushService.class.getName(),
                shadowOf(game.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("example-client", PreferenceManager.getDefaultSharedPreferences(game).getString("client_id", null));
        long first = SdkPrefs.getTimestamp(game);
        // The first-start timestamp must be a positive time taken before this assertion ran.
        assertTrue(first > 0 && first < System.currentTimeMillis());

        // the install report waits 10 s on the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Async.settle();
        assertTrue(server.calls("/tracking/install").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Async.waitUntil(() -> server.calls("/tracking/install").size() == 1));

        // a second start only rebinds the activity and the config
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The second start returns the same instance and binds the new activity. The timestamp
        // stays the first one, and the client id is overwritten. No further service start is seen,
        // because the push service start from the first start was already consumed above.
        assertSame(sdk, BralaRoSDK.initSDK(other, "other-client", false));
        assertSame(other, sdk.getActivity());
        assertEquals(first, SdkPrefs.getTimestamp(other));
        assertEquals("other-client", PreferenceManager.getDefaultSharedPreferences(other).getString("client_id", null));
        assertNull(shadowOf(game.getApplication()).getNextStartedService());
    }

    @Test
    public void resumeStartsAReleasedPaymentModuleAgain() {
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        PaymentManager released = PaymentManager.getInstance();
        // After release() the static instance is gone, and pausing alone does not bring it back.
        // Resuming must create a new object, not reuse the released one.
        released.release();
        controller.pause();
        assertNull(PaymentManager.getInstance());
        controller.resume();
        assertNotNull(PaymentManager.getInstance());
        assertNotSame(released, PaymentManager.getInstance());
    }

    @Test
    public void destroyRemovesTheMenuAndInitBuildsAnew() throws Exception {
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        BralaRoSDK sdk = BralaRoSDK.getInstance();
        // A login reply with status 1 and a data object holding userid, token and type; MobUser is
        // built from this shape.
        String login = new JSONObject().put("status", 1).put("data", new JSONObject().put("userid", "u1")
                .put("token", "t1").put("type", "1")).toString();
        AccountManager.getInstance().saveUser(new MobUser(login));
        // With a saved user, resuming the game adds the floating menu. Idling runs the posted view
        // work before the decor view is searched.
        sdk.resumeGmae(game);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        assertTrue(hasMenuView(decor));

        // A full pause-stop-destroy of the game is expected to clear the menu and both singletons.
        controller.pause().stop().destroy();
        assertFalse(hasMenuView(decor));
        assertNull(BralaRoSDK.getInstance());
        assertNull(PaymentManager.getInstance());

        // initSDK on any activity after destroy builds a new instance and brings the payment
        // module back.
        BralaRoSDK again = BralaRoSDK.initSDK(Robolectric.buildActivity(Activity.class).setup().get(), "example-client", false);
        assertNotSame(sdk, again);
        assertNotNull(PaymentManager.getInstance());
    }

    /** Whether the menu's transparent root over the game holds any menu view. */
    private static boolean hasMenuView(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // Only direct children of the decor view are searched. A root tagged "BralaRoMenu"
            // that has no children counts as no menu.
            if ("BralaRoMenu".equals(v.getTag()) && ((ViewGroup) v).getChildCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
