/*
 * Runs a background loop that reports device and player state to the heartbeat URL. start creates
 * one HeartBeatThread, which calls pollOnce while running is true. Each poll sends a synchronous
 * POST, then sleeps for the server's interval, or for 30 seconds on any failure. The request
 * carries the user, server and role fields of a signed-in account, and zero or empty values when
 * nobody is signed in.
 */
package com.bralaro.push;

import android.content.Context;

import com.bralaro.common.Config;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.define.DeviceInfo;
import com.bralaro.util.Logger;

import org.json.JSONObject;

public class HeartBeatManager {
	
	private static HeartBeatManager instance = null;
	private Thread thread = null;
	private Context appContext;
	
	/**
	 * The first call's context fixes the stored application context; contexts passed later are
	 * ignored.
	 */
	public static HeartBeatManager getInstance(Context context) {
		if (instance == null) {
			instance = new HeartBeatManager(context);
		}
		return instance;
	}
	
	private HeartBeatManager(Context context) {
		appContext = context.getApplicationContext();
	}
	
	/**
	 * Checked by HeartBeatThread before every poll; the loop ends once it is false.
	 */
	boolean running = false;
	
	public void start() {
		// A second start while a thread exists does nothing, so one manager starts at most one
		// heartbeat thread.
		if (thread == null) {
			thread = new HeartBeatThread(this);
			running = true;
			thread.start();
		}
	}
	
	final void pollOnce() {
		// 构造请求
		HttpRequest httpRequest = buildHeartBeatRequest();
		// This call finishes before any sleep below, so one poll is one request followed by one
		// wait.
		String responseString = httpRequest.requestSync();
		if (responseString != null) {
			try {
				Logger.log(responseString);
				JSONObject response = new JSONObject(responseString);
				if (response.optInt("status") == 1) {
					// The interval is in seconds: {"status":1,"interval":45} waits 45000 ms, and a
					// response without the key waits 30 seconds.
					int interval = response.optInt("interval", 30);
					Thread.sleep(interval * 1000);
				} else {
					//失败重试
					Thread.sleep(30 * 1000);
				}
			} catch (Exception e) {
				// A malformed body or an interrupted sleep lands here, and the poll still waits 30
				// seconds before returning.
				e.printStackTrace();
				try {
					Thread.sleep(30 * 1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			//失败重试
			try {
				Thread.sleep(30 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private HttpRequest buildHeartBeatRequest() {
		DeviceInfo device = DeviceInfo.getInstance(appContext);
		// Unix time in whole seconds as a string; for example, 12345678 ms becomes "12345".
		String time = System.currentTimeMillis()/1000 + "";

		BaseRequest request = new BaseRequest("post", Config.getHeartBeatUrl(), "");

		request.setContext(appContext);

		request.addIntParam("type", 6);
		request.addParam("client_id", Config.clientId);
		request.addParam("time", time);
		request.addParam("customer_id", device.getSecureToken());

		AccountManager accountManager = AccountManager.getInstance();
		// With a signed-in user the fields come from MobUser, and level, power and gold are sent
		// as int params.
		if (accountManager != null && accountManager.getUser() != null) {
			MobUser mobUser = accountManager.getUser();
			request.addParam("user_id", accountManager.getUser().getUserid());
			request.addParam("server_id",mobUser.getServerId());
			request.addParam("server_name",mobUser.getServerName());
			request.addParam("role_id",mobUser.getRoleId());
			request.addParam("role_name",mobUser.getRoleName());
			request.addParam("career",mobUser.getProfession());
			request.addIntParam("level",mobUser.getLevel());
			request.addIntParam("power",mobUser.getPower());
			request.addIntParam("gold",mobUser.getGold());
		} else {
			// Without a user every key is still sent, as "0" or an empty string, so the request
			// has the same keys in both branches.
			request.addParam("user_id", "0");
			request.addParam("server_id", "0");
			request.addParam("server_name", "");
			request.addParam("role_id","0");
			request.addParam("role_name","");
			request.addParam("career","");
			request.addParam("level","0");
			request.addParam("power","0");
			request.addParam("gold","0");
		}
		request.setDeviceInfo(device);
		return request;
	}
}
