/*
 * Tests how InstallReceiver handles the install referrer broadcast. It stores the referrer,
 * reports it to /tracking/install, and sets a reported flag read through DefineUtil, after which
 * later broadcasts send nothing. A failed send leaves the flag unset, and reportInstall can be
 * called again to retry. setUp clears DeviceInfo's cached instance by reflection so that each
 * test's own application is used.
 */
package com.bralaro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;

import com.bralaro.define.DefineUtil;
import com.bralaro.define.DeviceInfo;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    private final GameServer server = new GameServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // DeviceInfo keeps the first context of the process; each test has its own application.
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target sets the static field, so DeviceInfo has no cached instance left from an
        // earlier test.
        instance.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an INSTALL_REFERRER broadcast that carries the given referrer string as its referrer
     * extra.
     */
    private Intent referrer(String value) {
        return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value);
    }

    @Test
    public void referrerIsSavedAndReportedOnce() throws Exception {
        new InstallReceiver().onReceive(app, referrer("utm_source=ads&utm_campaign=spring"));
        assertTrue(Async.waitUntil(() -> DefineUtil.isInstallReported(app)));
        GameServer.Call call = server.calls("/tracking/install").get(0);
        // The channel is the utm_campaign value, here spring, and the package is this app's
        // package name.
        assertEquals("spring", call.param("channel"));
        assertEquals(app.getPackageName(), call.param("package"));

        // A second referrer after the report has been marked sent produces no new request.
        new InstallReceiver().onReceive(app, referrer("utm_campaign=other"));
        Async.settle();
        assertEquals(1, server.calls("/tracking/install").size());
    }

    @Test
    public void failedSendIsRetriedLater() throws Exception {
        server.stop();
        // With the server stopped, the send fails and the reported flag stays false.
        new InstallReceiver().onReceive(app, referrer("utm_campaign=spring"));
        Async.settle();
        assertFalse(DefineUtil.isInstallReported(app));

        server.start();
        // Called directly as a later retry, it succeeds once the server is back. The failed
        // attempt reached no server, so exactly one call is recorded.
        InstallReceiver.reportInstall(app, null, 0);
        assertTrue(Async.waitUntil(() -> DefineUtil.isInstallReported(app)));
        assertEquals(1, server.calls("/tracking/install").size());
    }

    @Test
    public void broadcastWithoutExtrasDoesNothing() throws Exception {
        // A broadcast with no extras stores no referrer and makes no request.
        new InstallReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER"));
        Async.settle();
        assertNull(DefineUtil.getReferrer(app));
        assertTrue(server.calls("/tracking/install").isEmpty());
    }
}
