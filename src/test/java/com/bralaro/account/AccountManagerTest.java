/*
 * Drives the SDK end to end against a local GameServer under Robolectric, starting each test from
 * a guest login made by clicking the login screen's guest button. The first test traces the type
 * code that each kind of role-data upload sends and which of power and gold it zeroes. The second
 * destroys and restarts the SDK to show that the guest is brought back when a call needs it, with
 * its config, but not after a logout, when no further upload is sent.
 */
package com.bralaro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.BralaRoSDKListener;
import com.bralaro.sdks.game.MVMainActivity;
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

/** The account state behind the game's calls: role data uploads, restart and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final GameServer server = new GameServer();
    private Activity game;
    private BralaRoSDK sdk;
    private MobUser login;
    private int logouts;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        start();
        sdk.popLoginView();
        // popLoginView() starts MVMainActivity from the game; the shadow hands over that intent so
        // the login screen can be built and clicked.
        MVMainActivity screen = Robolectric.buildActivity(MVMainActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        screen.findViewById(ResourceLookup.getViewId("btnGuest")).performClick();
        // Fails the setup if didLoginSuccess never sets login.
        assertTrue(Async.waitUntil(() -> login != null));
    }

    @After
    public void tearDown() {
        sdk.destroy();
        server.stop();
    }

    private void start() {
        sdk = BralaRoSDK.initSDK(game, "1", false);
        sdk.setBralaRoSDKListener(new BralaRoSDKListener() {
            public void didLoginSuccess(MobUser user) {
                login = user;
            }

            public void didLogout() {
                logouts++;
            }
        });
    }

    /**
     * Waits until exactly n upload calls are recorded and returns the nth; upload(2) returns index
     * 1, and an extra upload makes the wait fail.
     */
    private GameServer.Call upload(int n) throws Exception {
        assertTrue(Async.waitUntil(() -> server.calls("/game/upload").size() == n));
        return server.calls("/game/upload").get(n - 1);
    }

    @Test
    public void roleDataUploadsCarryTheirType() throws Exception {
        sdk.roleReport("mage", "s1", "Server 1", "r1", "Hero", 12);
        // roleReport() only updates the local user, which is why the next upload is the first one
        // the server sees.
        assertEquals("Hero", AccountManager.getInstance().getUser().getRoleName());

        sdk.gameDataUpload("mage", "s1", "Server 1", "r1", "Hero", 12, 300, 50);
        GameServer.Call all = upload(1);
        assertEquals(login.getUserid(), all.param("user_id"));
        // Type 0 is the full upload and carries both power and gold.
        assertEquals("0", all.param("type"));
        assertEquals("r1", all.param("role_id"));
        assertEquals("300", all.param("power"));
        assertEquals("50", all.param("gold"));

        sdk.battleDataUpload("mage", "s1", "Server 1", "r1", "Hero", 13, 400);
        GameServer.Call battle = upload(2);
        assertEquals("1", battle.param("type"));
        assertEquals("400", battle.param("power"));
        // A battle upload is type 1 and sends gold as 0.
        assertEquals("0", battle.param("gold"));

        sdk.wealthDataUpload("mage", "s1", "Server 1", "r1", "Hero", 13, 70);
        GameServer.Call wealth = upload(3);
        assertEquals("2", wealth.param("type"));
        // A wealth upload is type 2 and sends power as 0.
        assertEquals("0", wealth.param("power"));
        assertEquals("70", wealth.param("gold"));

        sdk.gameDataUpload("mage", "s1", "Server 1", "r1", "Hero", 13, 400, 70);
        assertEquals("0", upload(4).param("type"));
    }

    @Test
    public void theUserComesBackAfterARestartButNotAfterALogout() throws Exception {
        sdk.destroy();
        start();
        AccountManager am = AccountManager.getInstance();
        // After a restart no user is loaded until a call needs one.
        assertNull(am.getUser());
        sdk.gameDataUpload("mage", "s1", "Server 1", "r1", "Hero", 12, 300, 50);
        // The upload still carries the guest's id, so the user came back for this call.
        assertEquals(login.getUserid(), upload(1).param("user_id"));
        assertEquals("1000000000", am.getConfig(game).optString("FBid"));
        assertEquals(1, am.getCommunityFlag());

        sdk.logout();
        assertEquals(1, logouts);
        sdk.gameDataUpload("mage", "s1", "Server 1", "r1", "Hero", 12, 300, 50);
        sdk.destroy();
        start();
        sdk.roleReport("mage", "s1", "Server 1", "r1", "Hero", 12);
        // Idling the main looper and settling async work gives any pending upload time to arrive
        // before the count is checked; after the logout the count stays at 1.
        shadowOf(Looper.getMainLooper()).idle();
        Async.settle();
        assertNull(AccountManager.getInstance().getUser());
        assertEquals(1, server.calls("/game/upload").size());
    }
}
