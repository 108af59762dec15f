/*
 * Handles three broadcast actions for a PushService. The push action triggers a beat. The
 * config-change action reloads testMode from default preferences. The GCM register action is
 * matched but does nothing.
 */
package com.bralaro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.bralaro.common.Config;

public class HeartBeatReceiver extends BroadcastReceiver {
	final PushService service;

	public HeartBeatReceiver(PushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.vsgm.push.PushActoin".equals(intent.getAction())) {
			service.beat();
		} else if ("com.vsgm.push.GCM_REGISTER".equals(intent.getAction())) {

		} else if ("com.vsgm.config.CHANGE".equals(intent.getAction())){
			Config.testMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_test_mode", false);
		}
	}
}
