package com.bralaro.sdks.rootcheck.clean;

import android.content.ComponentName;
import android.content.Intent;

import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.rootcheck.ProcessInfo;

import java.util.ArrayList;

class ServiceStopTask  implements Runnable {
    private ProcessInfo task;

    public ServiceStopTask(ProcessInfo task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Services are stopped one by one, and a failure on one does not stop the rest. The
        // package kill follows afterwards.
        if ((this.task.getComponents() != null)) {
            for (ComponentName item : (ArrayList<ComponentName>) this.task.getComponents()) {
                Intent it = new Intent();
                it.setComponent(item);
                try {
                    BralaRoSDK.getInstance().getActivity().stopService(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ProcessKiller.killPackage( ProcessKiller.getActivityManager(), this.task.getPackageName());
    }
}
