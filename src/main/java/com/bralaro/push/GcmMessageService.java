/*
 * Turns each incoming GCM message into a local notification. It reads the message, title and
 * numeric id from the notification keys and passes them to PushManager, which drops any id that is
 * not above the highest one shown.
 */
package com.bralaro.push;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class GcmMessageService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("gcm.notification.message");
        String title = data.getString("gcm.notification.title");
        // A missing or non-numeric id throws NumberFormatException here, before any notification
        // work.
        int id = Integer.valueOf(data.getString("gcm.notification.id"));

        // The context is set first because showNotification reads preferences and system services
        // through it.
        PushManager.getInstance().setContext(getApplicationContext());
        PushManager.getInstance().showNotification(id, title, message);
    }
}
