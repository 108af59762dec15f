package com.bralaro.sdks.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the SDK screen once the game resumed after a login (BralaRoSDK.resumeGmae).
 */
class LoginFinishReceiver extends BroadcastReceiver {
    final MVMainActivity activity;

    LoginFinishReceiver(MVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set before finish() so onDestroy sees a completed login and does not report didCancel.
        activity.loginFinished = true;
        activity.finish();
    }
}
