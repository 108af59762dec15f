/*
 * Stops other apps' processes. startKill gives each process to a ServiceStopTask on a new thread,
 * which stops its services and then calls killPackage. The ActivityManager is fetched once from
 * the SDK's activity and shared.
 */
package com.bralaro.sdks.rootcheck.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.rootcheck.ProcessInfo;

public class ProcessKiller {

    private static ActivityManager activityManager = null;
    private static PackageManager packageManager = null;

    public static void startKill(ProcessInfo process)
    {
        new Thread(new ServiceStopTask(process)).start();
    }

    static void killPackage(ActivityManager activityManager, String packageName)
    {
        try {
            // Refusals and a null manager are swallowed, so a package that cannot be stopped is
            // skipped without notice.
            activityManager.restartPackage(packageName);
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
    }

    static synchronized ActivityManager getActivityManager(){
        if (null == activityManager) {
            activityManager = (ActivityManager) BralaRoSDK.getInstance().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        }
        return activityManager;
    }
}
