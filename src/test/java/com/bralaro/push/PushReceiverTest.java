/*
 * Drives PushReceiver with a boot broadcast and with its own alarm action, and checks that each
 * one starts PushService and leaves a repeating one-minute alarm. The alarm's PendingIntent is
 * read back from Robolectric's AlarmManager shadow to confirm that it targets PushReceiver with
 * the same action. This is the loop that keeps polling alive.
 */
package com.bralaro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final GameServer server = new GameServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void assertServiceStarted() {
        // Takes the next started service off the shadow's queue, so each call checks one start.
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheServiceAndTheAlarm() {
        new PushReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertServiceStarted();
        // The repeating alarm is set to 60000 ms, one minute.
        assertEquals(60000, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void alarmStartsTheServiceBeatsAndRepeats() throws Exception {
        // the first poll is answered and its answer handled (its message shown): a later answer
        // would put off the alarm's beat
        PushRoutes.addMessage(1, "Gift", "Come back for your gift");
        // Creating the service starts its first poll.
        Robolectric.buildService(PushService.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Async.waitUntil(() -> shadowOf(notifications).size() == 1));

        // Recorded before the alarm action so that the re-armed trigger time can be compared with
        // it.
        long tick = System.currentTimeMillis();
        new PushReceiver().onReceive(app, new Intent("com.vsgm.push.NotifyAction"));
        assertServiceStarted();
        // Two /push/message calls: the service's first poll and the one the alarm broadcast
        // triggered.
        assertTrue(Async.waitUntil(() -> server.calls("/push/message").size() == 2));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        // re-armed by its own tick, it next fires one interval later, not at once
        assertTrue(alarm.getTriggerAtMs() >= tick + 60000);
        // The saved intent is what the alarm will broadcast: the same action, addressed explicitly
        // to PushReceiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.vsgm.push.NotifyAction", fired.getAction());
        assertEquals(PushReceiver.class.getName(), fired.getComponent().getClassName());
    }
}
