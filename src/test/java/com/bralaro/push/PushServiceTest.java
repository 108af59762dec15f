/*
 * Tests how PushService polls /push/message, the notifications it posts, the messages GCM
 * delivers, and the config-change broadcast. Messages queued in PushRoutes are answered by the
 * recording GameServer. Each poll sends the highest message id shown so far, and a message id
 * already shown is not shown again when GCM brings it. The second test steps the main looper's
 * clock to check the reply's interval and the fifteen-minute wait after a failed poll. tearDown
 * clears Config.testMode, which the first test switches on.
 */
package com.bralaro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bralaro.common.Config;
import com.bralaro.example.ExampleGameActivity;
import com.bralaro.server.GameServer;
import com.bralaro.server.PushRoutes;
import com.bralaro.testing.Async;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private static final String PATH = "/push/message";
    private final GameServer server = new GameServer();
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        Config.testMode = false;
    }

    /**
     * Feeds a message bundle straight to a newly created GcmMessageService, as on delivery. The
     * id, title and message go under the gcm.notification keys.
     */
    private void gcm(String id, String title, String message) {
        Bundle data = new Bundle();
        data.putString("gcm.notification.id", id);
        data.putString("gcm.notification.title", title);
        data.putString("gcm.notification.message", message);
        Robolectric.buildService(GcmMessageService.class).create().get().onMessageReceived("sender", data);
    }

    /**
     * Reads a notification's title from its extras.
     */
    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void pollShowsEachNewMessageOnce() throws Exception {
        PushRoutes.addMessage(1, "Gift", "Come back for your gift");
        PushRoutes.addMessage(2, "Event", "The event starts");
        Robolectric.buildService(PushService.class).create();
        // Both queued messages become notifications keyed by message id, which is why
        // getNotification(2) is the second message.
        assertTrue(Async.waitUntil(() -> notifications.size() == 2));
        assertEquals("1", server.calls(PATH).get(0).param("type"));
        // The first poll has type 1 and asks after id 0, since nothing has been shown yet.
        assertEquals("0", server.calls(PATH).get(0).param("id"));
        assertEquals("Event", title(notifications.getNotification(2)));
        assertNotNull(notifications.getNotification(2).getSmallIcon());
        // a tap on each opens the game
        notifications.getNotification(1).contentIntent.send();
        notifications.getNotification(2).contentIntent.send();
        assertEquals(ExampleGameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ExampleGameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the next beat asks after the shown max id; GCM brings id 2 again, then a new one
        app.sendBroadcast(new Intent("com.vsgm.push.PushActoin"));
        // That broadcast triggers a second poll, which carries id 2, the highest id shown.
        assertTrue(Async.waitUntil(() -> server.calls(PATH).size() == 2));
        assertEquals("2", server.calls(PATH).get(1).param("id"));
        gcm("2", "Event again", "The event starts");
        // GCM's copy of id 2 is dropped: there are still two notifications and the first title is
        // kept.
        assertEquals(2, notifications.size());
        assertEquals("Event", title(notifications.getNotification(2)));
        gcm("3", "News", "A new server opens");
        assertEquals("News", title(notifications.getNotification(3)));

        // The preference is committed before the config-change broadcast. Config picks it up on
        // the main looper, which is idled before testMode is checked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_test_mode", true).commit();
        app.sendBroadcast(new Intent("com.vsgm.config.CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Config.testMode);
    }

    @Test
    public void replyIntervalSetsNextBeatAndFailedPollWaitsFifteenMinutes() throws Exception {
        // A reply interval of 60 seconds schedules the next poll one minute later.
        PushRoutes.interval = 60;
        PushRoutes.addMessage(1, "Gift", "Come back for your gift");
        Robolectric.buildService(PushService.class).create();
        assertTrue(Async.waitUntil(() -> notifications.size() == 1));
        // Advancing the main looper by 60 s runs that scheduled poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(Async.waitUntil(() -> server.calls(PATH).size() == 2));
        Async.settle();

        // With the server down, the poll due at the next minute fails and records no call.
        server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Async.settle();
        server.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Async.settle();
        // Still two calls a minute after the server is back. The failed poll at minute 2 plus
        // fifteen minutes is minute 17, which the next 14 minutes reach (2 + 1 + 14).
        assertEquals(2, server.calls(PATH).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(Async.waitUntil(() -> server.calls(PATH).size() == 3));
    }

    @Test
    public void gcmRegistrationChecksForMessages() throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        service.handleRegisterResult("token");
        // A registration result triggers a poll of type 2. The test searches all recorded calls
        // for it, since the poll from create also ran.
        assertTrue(Async.waitUntil(() -> server.calls(PATH).stream().anyMatch(c -> "2".equals(c.param("type")))));
    }
}
