package com.bralaro.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the push service running: each broadcast restarts it and pings the heartbeat receiver.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, PushService.class));

        // This action string is matched exactly by HeartBeatReceiver, which then
        // triggers a beat.
        context.sendBroadcast(new Intent("com.vsgm.push.PushActoin"));

        if ("com.vsgm.push.NotifyAction".equals(intent.getAction())) {
            // Receiving the alarm's own action re-registers the alarm; its next tick stays one
            // interval away.
            scheduleDefaultAlarm(context);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, PushService.class));
            scheduleDefaultAlarm(context);
        }
    }

    public static void scheduleDefaultAlarm(Context context) {
        scheduleRepeatingAlarm(context, 60);
    }

    /**
     * FLAG_CANCEL_CURRENT together with the fixed request code replaces any earlier alarm, so only
     * one repeating alarm exists. It first fires one interval from now, then every intervalSeconds
     * seconds; for example, 60 gives 60000 ms.
     */
    public static void scheduleRepeatingAlarm(Context context, int intervalSeconds) {
        Intent intent = new Intent("com.vsgm.push.NotifyAction");
        ComponentName componentName = new ComponentName(context.getPackageName(), PushReceiver.class.getName());
        intent.setComponent(componentName);

        int REQUEST_CODE = 1253123;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalSeconds * 1000, intervalSeconds * 1000, pendingIntent);
    }
}
