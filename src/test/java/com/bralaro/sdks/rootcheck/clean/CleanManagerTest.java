package com.bralaro.sdks.rootcheck.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.rootcheck.ScoreCalculator;
import com.bralaro.sdks.rootcheck.scan.ScanOptions;
import com.bralaro.testing.Async;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanManagerTest {
    private final List processes = new ArrayList();
    private final List services = new ArrayList();
    private Activity activity;
    private ScoreCalculator result;

    /** A running app with one foreground service that may be stopped. */
    private void run(String pkg, int pid, int importance, int flags) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.flags = flags;
        ServiceInfo si = new ServiceInfo();
        si.packageName = pkg;
        si.name = pkg + ".Sync";
        si.exported = true;
        si.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        info.services = new ServiceInfo[] {si};
        shadowOf(activity.getPackageManager()).installPackage(info);

        RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, pid, new String[] {pkg});
        process.uid = 10000 + pid;
        process.importance = importance;
        processes.add(process);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(pkg, si.name);
        service.pid = pid;
        service.foreground = true;
        services.add(service);
    }

    @After
    public void tearDown() {
        BralaRoSDK.getInstance().destroy();
    }

    @Test
    public void cleanStopsOtherAppsButKeepsSystemVisibleAndHomeOnes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BralaRoSDK.initSDK(activity, "1", false);
        run("com.other.game", 101, RunningAppProcessInfo.IMPORTANCE_CACHED, 0);
        run("com.android.phone", 102, RunningAppProcessInfo.IMPORTANCE_CACHED, ApplicationInfo.FLAG_SYSTEM);
        run("com.visible.app", 103, RunningAppProcessInfo.IMPORTANCE_VISIBLE, 0);
        run("com.home.launcher", 104, RunningAppProcessInfo.IMPORTANCE_CACHED, 0);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.home.launcher";
        home.activityInfo.name = "Home";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(processes);
        shadowOf(am).setServices(services);

        CleanManager manager = new CleanManager(ScanOptions.MODE_DEFAULT);
        manager.setListener(status -> result = status);
        assertEquals(0, manager.start());
        assertTrue(Async.waitUntil(() -> result != null && shadowOf(am).getBackgroundPackage() != null));
        assertEquals(ScoreCalculator.STATE_FINISHED, result.getLevel());
        assertEquals(1, manager.cleanedCount);
        assertEquals("com.other.game", shadowOf(am).getBackgroundPackage());
        Intent stopped = shadowOf(activity).getNextStoppedService();
        assertEquals(new ComponentName("com.other.game", "com.other.game.Sync"), stopped.getComponent());
        assertNull(shadowOf(activity).getNextStoppedService());
    }
}
