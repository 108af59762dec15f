/*
 * Runs on the UI thread and schedules NoticeDialogDelayRunnable one second later on a handler
 * bound to that thread's looper.
 */
package com.bralaro.sdks.game;

import android.os.Handler;

class NoticeDialogRunnable implements Runnable {
    final BralaRoSDK sdk;

    NoticeDialogRunnable(BralaRoSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        Handler handler = new Handler();
        handler.postDelayed(new NoticeDialogDelayRunnable(this), 1000L);
    }
}
