/*
 * Keeps the SDK's account state: one instance made by init, the current MobUser, and saved
 * accounts in the private preferences file bralaro_account. Every server call goes through
 * newRequest, a POST to Config.getBaseUrl() plus a path that carries client_id and the device
 * fields. Login replies go to the fragment from setFragment; register, upgrade and password
 * replies go to the setRequestListener object. Saved accounts form one JSON object under
 * "accounts", keyed by user id and each holding a whole login reply, and "current" holds the id
 * that reloadAccount, getConfig and getNoticeData read from.
 */
package com.bralaro.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bralaro.account.po.MobUser;
import com.bralaro.account.po.ThirdType;
import com.bralaro.common.Config;
import com.bralaro.define.DeviceInfo;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.sdks.game.login.BaseFragment;
import com.bralaro.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 帐号管理: 登入, 注册, 已保存的帐号与当前用户
 */
public class AccountManager {
	/**
	 * Replaced on each init call, so a second init drops the earlier user and listeners.
	 */
	private static AccountManager instance = null;

	private Context context;
	private boolean showLog;
	private boolean devMode;
	/**
	 * In memory only; setUser also stores its id under "current" so reloadAccount can rebuild it
	 * from the saved accounts.
	 */
	private MobUser user;
	/**
	 * Gets the register, upgrade and change password replies.
	 */
	private RequestListener requestListener;
	/**
	 * Gets the login replies.
	 */
	private BaseFragment fragment;
	private boolean loggedIn;
	private boolean gameDataReady;
	private int uploadType;
	private boolean noticeShown;

	private AccountManager(Activity activity) {
		// Holds the application context rather than the activity itself.
		context = activity.getApplicationContext();
	}

	public static void init(Activity activity, boolean showLog) {
		instance = new AccountManager(activity);
		instance.showLog = showLog;
	}

	/**
	 * null before init
	 */
	public static AccountManager getInstance() {
		return instance;
	}

	private BaseRequest newRequest(String path) {
		if (showLog) {
			Logger.log("AccountManager", path + (devMode ? " (dev)" : ""));
		}
		// devMode only changes the log line above; the request URL and fields are the same either
		// way.
		BaseRequest request = new BaseRequest("post", Config.getBaseUrl(), path);
		request.setContext(context);
		request.addParam("client_id", Config.clientId);
		request.setDeviceInfo(DeviceInfo.getInstance(context));
		return request;
	}

	private void send(BaseRequest request, RequestListener listener) {
		request.setRequestListener(listener);
		request.start();
	}

	// 登入, 回复给 setFragment 的画面

	public void login(String email, String password) {
		BaseRequest request = newRequest("/login/login");
		request.addParam("email", email);
		request.addParam("passwd", password);
		send(request, fragment);
	}

	/**
	 * The server knows the device's guest by its device fields.
	 */
	public void loginGuest() {
		// Sends only client_id and the device fields added by newRequest.
		send(newRequest("/login/guest"), fragment);
	}

	/**
	 * A saved account: an e-mail account with its password, the others with their token.
	 */
	public void login(MobUser account) {
		// passwd is "" for accounts saved without one, which routes them to the token login.
		if (account.getPasswd().length() > 0) {
			login(account.getEmail(), account.getPasswd());
			return;
		}
		BaseRequest request = newRequest("/login/token");
		request.addParam("user_id", account.getUserid());
		request.addParam("token", account.getToken());
		send(request, fragment);
	}

	public void login(ThirdType type, String token) {
		BaseRequest request = newRequest("/login/third");
		request.addParam("type", type.toString());
		request.addParam("token", token);
		send(request, fragment);
	}

	// 注册, 回复给 setRequestListener 的对象

	/**
	 * @param listener null: the listener set with setRequestListener
	 */
	public void register(String email, String password, RequestListener listener) {
		BaseRequest request = newRequest("/login/register");
		request.addParam("email", email);
		request.addParam("passwd", password);
		// A null listener falls back to the stored one, which may itself be null; then BaseRequest
		// drops the reply.
		send(request, listener != null ? listener : requestListener);
	}

	public void registerUpgrade(String email, String guestId, String token, String password) {
		BaseRequest request = newRequest("/login/upgradeAccount");
		request.addParam("email", email);
		request.addParam("passwd", password);
		request.addParam("user_id", guestId);
		request.addParam("token", token);
		send(request, requestListener);
	}

	public void changePassword(String password, String newPassword) {
		BaseRequest request = newRequest("/login/changePassword");
		// Needs a current user: with none, user.getUserid() throws a NullPointerException.
		request.addParam("user_id", user.getUserid());
		request.addParam("token", user.getToken());
		request.addParam("passwd", password);
		request.addParam("new_passwd", newPassword);
		send(request, requestListener);
	}

	/**
	 * 上传角色数据, 类型 0 全部, 1 战力, 2 货币
	 */
	public void uploadGameData(String job, String serverId, String serverName, String roleId, String roleName,
			int level, int power, int gold) {
		BaseRequest request = newRequest("/game/upload");
		request.addParam("user_id", user.getUserid());
		request.addParam("token", user.getToken());
		request.addIntParam("type", uploadType);
		request.addParam("career", job);
		request.addParam("server_id", serverId);
		request.addParam("server_name", serverName);
		request.addParam("role_id", roleId);
		request.addParam("role_name", roleName);
		request.addIntParam("level", level);
		request.addIntParam("power", power);
		request.addIntParam("gold", gold);
		// The type holds for one upload only.
		uploadType = 0;
		// Sent without a listener, so BaseRequest delivers the reply to nobody.
		request.start();
	}

	// 已保存的帐号: 每个帐号保存登入回复 {"status":1,"data":{...}}

	private SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences("bralaro_account", Context.MODE_PRIVATE);
	}

	private JSONObject getSaved(Context ctx) {
		try {
			// A missing store reads as "{}" and unparsable text as an empty object, which the next
			// setSaved then overwrites.
			return new JSONObject(getPrefs(ctx).getString("accounts", "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private void setSaved(JSONObject accounts) {
		// commit writes synchronously, so a read right after sees the change.
		getPrefs(context).edit().putString("accounts", accounts.toString()).commit();
	}

	public void saveAccount(String userId, String json) {
		JSONObject accounts = getSaved(context);
		try {
			// An existing entry with the same id is replaced; text that is not JSON leaves the
			// store unchanged.
			accounts.put(userId, new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		setSaved(accounts);
	}

	public void deleteAccount(String userId) {
		JSONObject accounts = getSaved(context);
		accounts.remove(userId);
		setSaved(accounts);
	}

	/**
	 * Keeps a changed password with the current user's saved account.
	 */
	public void savePassword(String password) {
		// Nothing changes when the current user has no saved account or it lacks a data object;
		// like changePassword, it needs a current user.
		JSONObject account = getSaved(context).optJSONObject(user.getUserid());
		if (account == null) {
			return;
		}
		try {
			account.getJSONObject("data").put("passwd", password);
		} catch (JSONException e) {
			return;
		}
		// Rewrites the entry with the edited reply, so the next login(MobUser) uses the new
		// password.
		saveAccount(user.getUserid(), account.toString());
	}

	public List getAccounts() {
		List list = new ArrayList();
		JSONObject accounts = getSaved(context);
		Iterator keys = accounts.keys();
		while (keys.hasNext()) {
			// Each stored reply is parsed again into a new MobUser, so changes to the returned
			// objects are not saved.
			list.add(new MobUser(accounts.optJSONObject((String) keys.next()).toString()));
		}
		return list;
	}

	/**
	 * 已保存的帐号, 没有则为 null
	 */
	public MobUser getUser(String userId) {
		JSONObject account = getSaved(context).optJSONObject(userId);
		return account == null ? null : new MobUser(account.toString());
	}

	// 当前用户

	public MobUser getUser() {
		return user;
	}

	/**
	 * The current user's id is kept too, so reloadAccount finds the user after a restart; null
	 * logs out.
	 */
	public void setUser(MobUser user) {
		this.user = user;
		SharedPreferences.Editor editor = getPrefs(context).edit();
		if (user == null) {
			editor.remove("current");
		} else {
			editor.putString("current", user.getUserid());
		}
		editor.commit();
	}

	public void saveUser(MobUser user) {
		setUser(user);
	}

	/**
	 * "" when nobody is logged in
	 */
	public String getSessionKey() {
		return user == null ? "" : user.getToken();
	}

	/**
	 * The saved account of the current user, null when there is none.
	 */
	public MobUser getSavedAccount(Activity activity) {
		// Reads the same preferences file through the activity, so it matches what setUser wrote.
		String userId = getPrefs(activity).getString("current", null);
		if (userId == null) {
			return null;
		}
		JSONObject account = getSaved(activity).optJSONObject(userId);
		return account == null ? null : new MobUser(account.toString());
	}

	/**
	 * Restores the current user from the saved accounts, e.g. after a restart.
	 */
	public void reloadAccount() {
		String userId = getPrefs(context).getString("current", null);
		// user becomes null both when no id is stored and when the id has no saved account.
		user = userId == null ? null : getUser(userId);
	}

	// 登入时服务器给的设定与公告, 保存在当前帐号的 data 里, 重启后也在

	private JSONObject getUserData(Context ctx) {
		String userId = getPrefs(ctx).getString("current", null);
		JSONObject account = userId == null ? null : getSaved(ctx).optJSONObject(userId);
		// The data object of the current saved account, null when any step is missing; getConfig
		// and getNoticeData read their parts from it.
		return account == null ? null : account.optJSONObject("data");
	}

	/**
	 * "FBid", "community", "userType", "rankType"; null before a login
	 */
	public JSONObject getConfig(Context ctx) {
		JSONObject data = getUserData(ctx);
		return data == null ? null : data.optJSONObject("config");
	}

	/**
	 * 0 社区关闭
	 */
	public int getCommunityFlag() {
		JSONObject config = getConfig(context);
		// optInt gives 0 for a missing key, so no login, no config and no community value all read
		// as 0.
		return config == null ? 0 : config.optInt("community");
	}

	/**
	 * 1 排行, 话题与个人页; 2 没有标签栏
	 */
	public int getUserType() {
		JSONObject config = getConfig(context);
		return config == null ? 0 : config.optInt("userType");
	}

	/**
	 * 0 两种排行, 1 战力, 2 财富
	 */
	public int getRankType() {
		JSONObject config = getConfig(context);
		return config == null ? 0 : config.optInt("rankType");
	}

	/**
	 * "isShowClose", "content"; null when the server gave no notice
	 */
	public JSONObject getNoticeData() {
		JSONObject data = getUserData(context);
		return data == null ? null : data.optJSONObject("notice");
	}

	public boolean isNoticeShown() {
		return noticeShown;
	}

	public void setNoticeShown(boolean noticeShown) {
		this.noticeShown = noticeShown;
	}

	// Getter and Setter

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public void setRequestListener(RequestListener listener) {
		this.requestListener = listener;
	}

	/**
	 * true: an account upgrade ends like a login
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setGameDataReady(boolean ready) {
		this.gameDataReady = ready;
	}

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	public void setDevMode(boolean devMode) {
		this.devMode = devMode;
	}
}
