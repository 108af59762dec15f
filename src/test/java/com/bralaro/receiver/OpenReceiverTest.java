/*
 * Checks how OpenReceiver handles app link data. A target URL whose package query names this app
 * starts the launcher activity in a new task. A link naming another package, or an intent without
 * link data, starts nothing.
 */
package com.bralaro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bralaro.example.ExampleGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Wraps a target_url naming the given package in the al_applink_data bundle extra.
     */
    private Intent appLink(String pkg) {
        Bundle data = new Bundle();
        data.putString("target_url", "https://fb.me/game?package=" + pkg);
        return new Intent().putExtra("al_applink_data", data);
    }

    @Test
    public void linkNamingThisPackageOpensTheLauncher() {
        new OpenReceiver().onReceive(app, appLink(app.getPackageName()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ExampleGameActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is needed because the activity is started from a receiver's context,
        // which is not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void linkNamingAnotherPackageDoesNothing() {
        new OpenReceiver().onReceive(app, appLink("com.other.game"));
        // An intent with no link data at all is ignored without throwing.
        new OpenReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
