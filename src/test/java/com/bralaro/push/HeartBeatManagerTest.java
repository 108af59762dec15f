/*
 * Checks single heartbeats of HeartBeatManager against the recording GameServer, first with nobody
 * logged in and then with a user set in AccountManager. The manager comes from getInstance. setUp
 * clears its running flag so that only the test's own pollOnce calls send beats. Each pollOnce
 * sends one request and then blocks for the interval that the server's reply names, which the test
 * measures.
 */
package com.bralaro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.common.Config;
import com.bralaro.server.GameServer;
import com.bralaro.server.PushRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatManagerTest {
    private final GameServer server = new GameServer();
    private HeartBeatManager manager;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Config.init(app);
        // the SDK is started, nobody has logged in yet
        AccountManager.init(Robolectric.buildActivity(Activity.class).get(), false);
        // getInstance hands out a shared manager, so a loop started by earlier code may still be
        // running; this is why running is cleared below.
        manager = HeartBeatManager.getInstance(app);
        // one beat at a time from this test: a loop started elsewhere ends after its wait
        manager.running = false;
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void beatSendsRoleDataAndWaitsTheReplyInterval() throws Exception {
        // An interval of 1 makes the reply ask for one second. pollOnce should therefore take at
        // least 1000 ms, and the upper bound shows it did not wait far longer.
        PushRoutes.heartBeatInterval = 1;
        long begin = System.currentTimeMillis();
        manager.pollOnce();
        long took = System.currentTimeMillis() - begin;
        assertTrue(took >= 1000 && took < 30000);
        GameServer.Call nobody = server.calls("/push/heartbeat").get(0);
        assertEquals("6", nobody.param("type"));
        // With nobody logged in, the user id and level go out as 0 and the role name as empty.
        assertEquals("0", nobody.param("user_id"));
        assertEquals("0", nobody.param("level"));
        assertEquals("", nobody.param("role_name"));

        // The user id comes from the parsed login reply and the role fields come from the setters.
        // Each is sent under its own parameter name, with the profession sent as career.
        MobUser user = new MobUser("{\"status\":1,\"data\":{\"userid\":\"1001\"}}");
        user.setServerId("7");
        user.setRoleName("Mira");
        user.setProfession("mage");
        user.setLevel(35);
        user.setGold(640);
        AccountManager.getInstance().setUser(user);
        manager.pollOnce();
        // Index 1 is the beat sent after setUser.
        GameServer.Call call = server.calls("/push/heartbeat").get(1);
        assertEquals("1001", call.param("user_id"));
        assertEquals("7", call.param("server_id"));
        assertEquals("Mira", call.param("role_name"));
        assertEquals("mage", call.param("career"));
        assertEquals("35", call.param("level"));
        assertEquals("640", call.param("gold"));
    }
}
