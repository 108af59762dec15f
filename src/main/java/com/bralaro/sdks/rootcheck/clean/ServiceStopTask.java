/*
 * Runs on its own thread for one process: it stops each listed service component, then asks
 * ProcessKiller to kill the process's package.
 */
package com.bralaro.sdks.rootcheck.clean;

import android.content.ComponentName;
import android.content.Intent;

import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.rootcheck.ProcessInfo;

import java.util.ArrayList;

class ServiceStopTask implements Runnable {
    private ProcessInfo process;

    public ServiceStopTask(ProcessInfo process) {
        this.process = process;
    }

    @Override
    public void run() {
        if (this.process.getComponents() != null) {
            for (ComponentName component : (ArrayList<ComponentName>) this.process.getComponents()) {
                Intent intent = new Intent();
                intent.setComponent(component);
                try {
                    // A failure on one component is printed, the rest are still tried, and the
                    // package kill runs either way.
                    BralaRoSDK.getInstance().getActivity().stopService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ProcessKiller.killPackage(ProcessKiller.getActivityManager(), this.process.getPackageName());
    }
}
