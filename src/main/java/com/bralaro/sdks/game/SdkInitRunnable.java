/*
 * Runs on the UI thread during SDK construction; it creates the shared main-thread handler and
 * passes it to the install report with the value 10000.
 */
package com.bralaro.sdks.game;

import android.app.Activity;
import android.os.Handler;

import com.bralaro.receiver.InstallReceiver;

class SdkInitRunnable implements Runnable {
    final BralaRoSDK sdk;
    private final Activity activity;

    SdkInitRunnable(BralaRoSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        // 初始化主线程处理器
        sdk.handler = new Handler();
        // 初始化应用安装广播
        InstallReceiver.reportInstall(activity, sdk.handler, 10000);
    }
}
