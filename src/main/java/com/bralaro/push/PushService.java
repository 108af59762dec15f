/*
 * Sticky service that runs the push side of the app. onCreate copies the test, log, server and
 * client id settings from default preferences into Config. It then gives PushManager the
 * application context and starts a PushInitThread. Later calls to beat, updateInterval and
 * handleRegisterResult schedule work on a Handler created with the service, and scheduleNextBeat
 * replaces any heartbeat already pending.
 */
package com.bralaro.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.vsgm.push.ProcessDefend;
import com.bralaro.common.Config;

public class PushService extends Service {

	private static PushService instance = null;
	HeartBeatReceiver heartBeatReceiver;

	private Handler handler = new Handler();

	private Runnable heartBeatRunnable = new HeartBeatRunnable(this);


	public PushService() {
		// Each newly constructed service replaces the one stored in instance.
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is not used.
		return START_STICKY;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		// These values are copied before Config.init runs, so Config already holds them during
		// init.
		Config.testMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_test_mode", false);
		Config.showLog = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_show_log", false);
		Config.thServer = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_th_server", false);
		Config.clientId = PreferenceManager.getDefaultSharedPreferences(this).getString("client_id", "");
		Config.init(this);

		PushManager.getInstance().setContext(getApplicationContext());

		new PushInitThread(this).start();

		int pid = android.os.Process.myPid();
		try {
			ProcessDefend.defendService(pid, null, Build.VERSION.SDK_INT, getPackageName() + "/" + this.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void postCheck(String token) {
		handler.post(new CheckRunnable(this));
	}

	/**
	 * GCM registered: check the server for messages once.
	 */
	void handleRegisterResult(String token) {
		postCheck(token);
	}

	/**
	 * The server's interval in seconds; below 0 the next beat comes in 15 minutes.
	 */
	void updateInterval(int interval) {
		scheduleNextBeat(interval);
	}

	/**
	 * 计划下是心跳包
	 */
	private void scheduleNextBeat(int interval) {
		int delaySeconds = interval;
		// A negative interval means none was given: -1 becomes 900 seconds, while 60 waits 60000
		// ms.
		if (interval < 0) {
			delaySeconds = 15 * 60;
		}
		// Removing pending copies first makes this call replace a scheduled heartbeat instead of
		// adding another.
		handler.removeCallbacks(heartBeatRunnable);
		handler.postDelayed(heartBeatRunnable, delaySeconds * 1000);
	}

	final void beat() {
		// Runs a heartbeat now and queues another one 15 minutes later, without removing any
		// already pending.
		handler.post(heartBeatRunnable);
		handler.postDelayed(heartBeatRunnable, 15*60*1000);
	}

	@Override
	public void onDestroy() {
		// Unregisters only when a receiver has been set.
		if (heartBeatReceiver!=null) {
			unregisterReceiver(heartBeatReceiver);
		}
		super.onDestroy();
	}
}
