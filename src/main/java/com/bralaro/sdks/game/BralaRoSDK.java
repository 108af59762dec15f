/*
 * Holds the single SDK object that a game creates through initSDK and then uses as its entry point
 * for login pages, role and game-data reports, payments, Facebook sharing and invites, and the
 * floating menu. Construction sets up device info, config, the payment and account managers, the
 * menu, tracking and the push service, and posts SdkInitRunnable to the UI thread to create the
 * shared handler. Most methods fetch the payment, account, cache or Facebook singleton and forward
 * to it, so those managers carry the state shared with the rest of the package. getInstance
 * returns null until initSDK succeeds, and destroy clears the singleton so the next initSDK builds
 * a fresh one. The package-private activity and handler fields are read or written directly by the
 * callback and runnable classes of this package.
 */
package com.bralaro.sdks.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.norretro.facebook.FbShareDialog;
import com.norretro.view.GameMenu;
import com.bralaro.common.AppInitializer;
import com.bralaro.common.AppMonitor;
import com.bralaro.common.Config;
import com.bralaro.common.codec.Crypto;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.dialog.ProgressDialog;
import com.bralaro.define.DeviceInfo;
import com.bralaro.define.PaymentParam;
import com.bralaro.define.SdkPrefs;
import com.bralaro.payment.PaymentManager;
import com.bralaro.payment.BralaRoIABListener;
import com.bralaro.push.PushService;
import com.bralaro.sdks.facebook.FacebookManager;
import com.bralaro.sdks.facebook.FbFriendsCallback;
import com.bralaro.sdks.facebook.FbInviteCallback;
import com.bralaro.sdks.facebook.FbShareCallback;
import com.bralaro.sdks.game.cache.CacheManager;
import com.bralaro.sdks.game.cache.PageType;
import com.bralaro.util.Logger;

import java.util.List;

/**
 * 担任客户端与SDK後台溝通窗口
 */
public class BralaRoSDK {

    /**
     * Version string that appears in the startup log line at the end of the constructor.
     */
    public static final String LOG_TAG = "3.5.2";

    /**
     * Set only by initSDK and cleared by destroy; it stays null when the constructor throws, so
     * getInstance can return null.
     */
    private static BralaRoSDK instance = null;
    private GameMenu menuController;
    private Context appContext;

    /**
     * 是否显示游戏菜单
     */
    private boolean showMenu = true;
    /**
     * Called by logout; when null, logout skips the callback but still removes the menu views and
     * drops the user.
     */
    private BralaRoSDKListener bralaRoSDKListener;

    /**
     * Created by SdkInitRunnable on the UI thread, so it stays null until that task runs;
     * runOnUiThread runs the task at once when construction already happens on the UI thread.
     */
    Handler handler;

    /**
     * Current game activity. Repeat initSDK calls replace it, and it backs the intents, dialogs,
     * preferences and menu decor view used here and by the callback classes of this package.
     */
    Activity activity;

    /**
     * 取得游戏对应的上下文对象
     *
     * @return 游戏对应的上下文对象
     */
    public Context getContext() {
        // Lazily falls back to the activity's application context and caches it, so a later
        // activity change does not update it; only setContext replaces the cached value.
        if (this.appContext == null && activity != null) {
            this.appContext = activity.getApplicationContext();
        }
        return this.appContext;
    }

    /**
     * 设置游戏对应的上下文对象
     *
     * @param appContext 游戏对应的上下文对象
     */
    public void setContext(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * 尝试获取VstarGameSKD实体,可能回回传为null
     *
     * @return 单例获取VstarGameSDK 对象
     */
    public static synchronized BralaRoSDK getInstance() {
        // Returns null before a successful initSDK and after destroy.
        return BralaRoSDK.instance;
    }

    /**
     * appId is stored as Config.clientId through setConfig, and isTestApi becomes Config.thServer.
     */
    private BralaRoSDK(Activity att, String appId, boolean isShow, boolean isTestApi) {
        // Must be assigned first, because setConfig reads the default shared preferences through
        // this activity.
        this.activity = att;

        // 初始化设备信息
        DeviceInfo deviceInfo = DeviceInfo.getInstance(att);

        setConfig(isShow, isTestApi, appId);
        // 初始化支付模块
        PaymentManager.init(att, isShow);
        AccountManager.init(att, isShow);
        // 初始化菜单控制
        this.menuController = GameMenu.getInstance(att);

        // 首次启动时写入初始时间戳
        if (SdkPrefs.getTimestamp(att) == 0) {
            // Runs only when no timestamp is stored (0). The value is now minus 604800000 plus
            // 86520000 ms, which is 518280000 ms before the current time; later launches keep the
            // stored value.
            long time = System.currentTimeMillis() - 604800000l + 86520000l;
            SdkPrefs.setTimestamp(att, time);
        }

        AppInitializer.init(att);
        AppMonitor.getInstance().start(att);

        // Posted to the UI thread so that the Handler SdkInitRunnable creates is bound to the main
        // looper.
        this.activity.runOnUiThread(new SdkInitRunnable(this, att));

        // Both Exceptions and Errors from the tracking calls are swallowed, so tracking cannot
        // abort construction.
        try {
            AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_KEY");
            // The user id is the Crypto.hash of the package name, Android id and device id joined
            // together, so it repeats for the same app on the same device.
            AppsFlyerLib.setAppUserId(Crypto.hash(deviceInfo.getPackageName() + deviceInfo.getAndroidId() + deviceInfo.getDeviceId()));
            AppsFlyerLib.sendTracking(this.activity);
        } catch (Exception e) {
        } catch (Error e) {
        }
        Intent startIntent = new Intent(att.getApplication(), PushService.class);
        att.getApplication().startService(startIntent);

        Logger.log("BralaRo", "SDK version " + LOG_TAG + " start.");
    }

    /**
     * 进行SDK初始化
     *
     * @param att       用来呼叫SDK的Activity对象
     * @param appId     客户端ID
     * @param isShow    是否显示LOG日志
     * @param isTestApi 是否使用th服务器
     * @return 返回启用SDK的实体对象
     */
    public static synchronized BralaRoSDK initSDK(final Activity att, final String appId, boolean isShow, boolean isTestApi) {
        // The first call builds the singleton. A constructor exception is shown as a toast and
        // printed, which leaves instance null, so the caller gets null and a later call tries
        // again. Repeat calls only swap in the activity and rewrite the config; the managers,
        // menu, tracking and push service are not set up again.
        if (BralaRoSDK.instance == null) {
            try {
                BralaRoSDK.instance = new BralaRoSDK(att, appId, isShow, isTestApi);
            } catch (Exception error) {
                Toast.makeText(att, AppMonitor.errorMessage(error), Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        } else {
            // The activity is set before the config, because setConfig reads preferences through
            // it.
            instance.setActivity(att);
            instance.setConfig(isShow, isTestApi, appId);
        }

        return BralaRoSDK.instance;
    }

    /**
     * Copies the flags into the static Config and persists them to the default preferences.
     * testMode is not a parameter: it is read back from the stored is_test_mode value, which is
     * false if absent, and written back unchanged. commit writes synchronously on the calling
     * thread.
     */
    public void setConfig(boolean isShow, boolean isTestApi, String appId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Config.showLog = isShow;
        Config.testMode = prefs.getBoolean("is_test_mode", false);
        Config.thServer = isTestApi;
        Config.clientId = appId;

        prefs.edit().putBoolean("is_test_mode", Config.testMode).putBoolean("is_show_log", isShow)
                .putBoolean("is_th_server", isTestApi).putString("client_id", appId).commit();
    }

    /**
     * 进行SDK初始化
     *
     * @param att    用来呼叫SDK的Activity 对象
     * @param appId  客户端ID
     * @param isShow 是否显示LOG日志
     * @return 返回启用SDK的实体对象
     */
    public static synchronized BralaRoSDK initSDK(final Activity att, final String appId, boolean isShow) {
        return BralaRoSDK.initSDK(att, appId, isShow, false);
    }

    /**
     * 得到表单线程处理器对象
     *
     * @return
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 设定支付渠道对象
     *
     * @param channelList         加入的支付渠道
     * @param bralaRoIABListener SDK需要处理的支付业务逻辑回调对象
     */
    public void initPayment(List channelList, final BralaRoIABListener bralaRoIABListener) {
        // Works on the payment manager created in the constructor or in initPaymentAndTracking,
        // and hands it the given channels and listener.
        PaymentManager payment = PaymentManager.getInstance();
        payment.setChannels(channelList);
        payment.setListener(bralaRoIABListener);
    }

    public void popCommunityView() {
        AccountManager am = AccountManager.getInstance();
        // Opens the community page only when the account manager's community flag is non-zero;
        // otherwise the call does nothing.
        if (am.getCommunityFlag() != 0) {
            Intent intent = new Intent(activity, MVMainActivity.class);
            intent.putExtra("winType", PageType.Community.toString());
            activity.startActivity(intent);
        }
    }

    public void popLoginView() {
        // Starts MVMainActivity without a winType extra, unlike the community and invite pages.
        Intent intent = new Intent(activity, MVMainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进行访问游戏者角色信息
     *
     * @param job        职业
     * @param serverId   使用者目前进入的区域 ID
     * @param serverName 使用者目前进入的区域名字
     * @param roleId     该帐号目前的角色ID
     * @param roleName   该帐号目前的角色名字
     * @param level      角色等级
     */
    public void roleReport(String job, String serverId, String serverName, String roleId, String roleName, int level) {
        AccountManager am = AccountManager.getInstance();
        // Reloads the stored account when the session key is empty or no saved account exists, so
        // the role is attached to the current user.
        if (am.getSessionKey().equalsIgnoreCase("") || am.getSavedAccount(this.activity) == null) {
            am.reloadAccount();
        }

        // When no user exists even after the reload, nothing is recorded or reported.
        MobUser mobUser = am.getUser();
        if (mobUser != null) {
            mobUser.setRoleId(roleId);
            mobUser.setRoleName(roleName);
            mobUser.setServerId(serverId);
            mobUser.setServerName(serverName);
            mobUser.setLevel(level);
            mobUser.setProfession(job);
            PaymentManager payment = PaymentManager.getInstance();
            if (payment != null) {
                // The payment manager also receives the role, tagged with the user id.
                payment.reportRole(mobUser.getUserid(), job, serverId, serverName, roleId, roleName, level);
            }
        }
    }

    /**
     * 游戏行为数据增加
     *
     * @param job        职业
     * @param serverId   使用者目前进入的区域 ID
     * @param serverName 使用者目前进入的区域名字
     * @param roleId     该帐号目前的角色ID
     * @param roleName   该帐号目前的角色名字
     * @param level      角色等级
     * @param power      玩家当前战力
     * @param gold       玩家当前获得的游戏货币
     */
    public void gameDataUpload(String job, String serverId, String serverName, String roleId,
                               String roleName, int level, int power, int gold) {
        AccountManager am = AccountManager.getInstance();
        // Uses the same reload rule as roleReport.
        if (am.getSessionKey().equalsIgnoreCase("") || am.getSavedAccount(this.activity) == null) {
            am.reloadAccount();
        }
        MobUser u = am.getUser();
        if (u != null) {
            u.setRoleId(roleId);
            u.setRoleName(roleName);
            u.setServerId(serverId);
            u.setServerName(serverName);
            u.setLevel(level);
            u.setProfession(job);
            u.setGold(gold);
            u.setPower(power);
            // The ready flag is set before the upload, and logout clears it again.
            am.setGameDataReady(true);
            am.uploadGameData(job, serverId, serverName, roleId, roleName, level, power, gold);
        }
    }

    /**
     * 增加游戏战力行为数据
     *
     * @param job        职业
     * @param serverId   使用者目前进入的区域 ID
     * @param serverName 使用者目前进入的区域名字
     * @param roleId     该帐号目前的角色ID
     * @param roleName   该帐号目前的角色名字
     * @param level      角色等级
     * @param power      玩家当前战力
     */
    public void battleDataUpload(String job, String serverId, String serverName,
                                 String roleId, String roleName, int level, int power) {
        // Sets upload type 1 and reuses gameDataUpload with gold 0. The type is set even when
        // there is no user and the upload is skipped.
        AccountManager.getInstance().setUploadType(1);
        this.gameDataUpload(job, serverId, serverName, roleId, roleName, level, power, 0);
    }

    /**
     * 增加游戏货币增加行为数据
     *
     * @param job        职业
     * @param serverId   使用者目前进入的区域 ID
     * @param serverName 使用者目前进入的区域名字
     * @param roleId     该帐号目前的角色ID
     * @param roleName   该帐号目前的角色名字
     * @param level      角色等级
     * @param gold       玩家当前获得的游戏货币
     */
    public void wealthDataUpload(String job, String serverId, String serverName,
                                 String roleId, String roleName, int level, int gold) {
        // Sets upload type 2 and reuses gameDataUpload with power 0, so a wealth report carries no
        // power value.
        AccountManager.getInstance().setUploadType(2);
        this.gameDataUpload(job, serverId, serverName, roleId, roleName, level, 0, gold);
    }

    public void getFacebookFriends(FbFriendsCallback callback) {
        AccountManager am = AccountManager.getInstance();
        // Returns without calling back when no user is logged in or the user is not a Facebook
        // account.
        if (am.getUser() == null || !am.getUser().isFacebook()) {
            return;
        }
        FacebookManager.getInstance().requestFriends(callback);
    }

    public void shareToFb(String link, String caption, String description, String picture, FbShareCallback callback) {
        // Does nothing unless the Facebook SDK is initialised with an app id. With no current
        // token it logs in first, and ShareLoginCallback starts the same share on success.
        // Presence alone is checked, so an expired token goes straight to startShare.
        if (FacebookSdk.isInitialized() && FacebookSdk.getApplicationId() != null) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null) {
                FacebookManager.getInstance().loginWithFacebook(new ShareLoginCallback(this, link, caption, description, picture, callback));
            } else {
                FacebookManager.getInstance().startShare(activity, link, caption, description, picture, callback);
            }
        }
    }

    /**
     * 游戏结束需调用方法
     */
    public void destroy() {
        // Removes and clears the menu, releases payments, then nulls the singleton so that the
        // next initSDK runs full construction.
        if (this.menuController != null) {
            this.menuController.removeViews();
            this.menuController.clearInstance();
        }
        PaymentManager payment = PaymentManager.getInstance();
        payment.release();
        BralaRoSDK.instance = null;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 进行登入成功事务处理工作
     *
     * @param activity 用来发送广播的Activity
     */
    public void resumeGmae(Activity activity) {
        // Broadcasts the login-finish action. The menu is shown only when showMenu is on and a
        // user is logged in, and a null activity skips all of this.
        if (activity != null) {
            activity.sendBroadcast(new Intent("com.bralaro.LoginFinish"));
            AccountManager am = AccountManager.getInstance();
            MobUser user = am.getUser();
            if (this.showMenu && user != null) {
                showPopupMenu();
            }
        }
    }

    /**
     * Notifies the listener first, then removes the menu views while keeping the menu instance,
     * unlike destroy. Finally it clears the page cache and drops the user and the game-data ready
     * flag.
     */
    public void logout() {
        if (this.bralaRoSDKListener != null) {
            this.bralaRoSDKListener.didLogout();
        }
        if (this.menuController != null) {
            this.menuController.removeViews();
        }
        CacheManager.getInstance().clear();
        AccountManager am = AccountManager.getInstance();
        am.setUser(null);
        am.setGameDataReady(false);
    }

    /**
     * 显示公告视窗
     */
    public void showNoticeDialog() {
        // Runs on the UI thread, where NoticeDialogRunnable schedules the dialog one second later.
        // Any exception here, including one from a null activity, is swallowed.
        try {
            this.getActivity().runOnUiThread(new NoticeDialogRunnable(this));
        } catch (Exception e) {
        }
    }

    /**
     * 直接唤起SDK对应支付渠道支付流程进行支付动作
     *
     * @param paymentParam 支付要求參數物件
     */
    public void paymentDefault(PaymentParam paymentParam) {
        // This is the only payment entry point that logs when the manager is missing; the other
        // three return silently.
        PaymentManager payment = PaymentManager.getInstance();
        if (payment != null) {
            payment.payDefault(paymentParam);
        } else {
            Logger.debug("payment not init");
        }
    }

    /**
     * 进行预设支付渠道支付工作
     *
     * @param activity     启动用的Activity
     * @param paymentParam 支付要求参数
     */
    public void paymentDefault(Activity activity, PaymentParam paymentParam) {
        PaymentManager payment = PaymentManager.getInstance();
        if (payment != null) {
            payment.payDefaultFrom(activity, paymentParam);
        }
    }

    /**
     * 进行其他支付渠道支付工作
     *
     * @param activity     启动Activity对象
     * @param paymentParam 支付要求参数
     */
    public void paymentOther(Activity activity, PaymentParam paymentParam) {
        PaymentManager payment = PaymentManager.getInstance();
        if (payment != null) {
            payment.payOtherFrom(activity, paymentParam);
        }
    }

    /**
     * 进行显示其他支付渠道支付工作
     *
     * @param paymentParam 支付要求参数
     */
    public void paymentOther(PaymentParam paymentParam) {
        PaymentManager payment = PaymentManager.getInstance();
        if (payment != null) {
            payment.payOther(paymentParam);
        }
    }

    /**
     * 进行显示游戏主功能菜单视窗
     */
    public void showPopupMenu() {
        // Builds the menu views. If the decor view's first child is not a menu view, each child
        // tagged as a menu from index 1 up is moved to the front. Example: children [content,
        // menu] leaves the menu as the last child, on top.
        this.menuController.initViews();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        if (!isVstarMenuView(root.getChildAt(0))) {
            for (int i = 1; i < root.getChildCount(); i++) {
                View v = root.getChildAt(i);
                if (isVstarMenuView(v)) {
                    root.bringChildToFront(v);
                }
            }
        }
    }

    private boolean isVstarMenuView(View v) {
        // A menu view is recognised by its "BralaRoMenu" tag; views with no tag never match.
        return v.getTag() != null && "BralaRoMenu".equals(v.getTag().toString());
    }

    // Getter and Setter

    public BralaRoSDKListener getBralaRoSDKListener() {
        return bralaRoSDKListener;
    }

    public void setBralaRoSDKListener(BralaRoSDKListener callback) {
        this.bralaRoSDKListener = callback;
    }

    /**
     * Reports the stored test-mode preference loaded by setConfig, not the isTestApi argument,
     * which goes to Config.thServer.
     */
    public boolean isDevMode() {
        return Config.testMode;
    }

    public boolean isShowLog() {
        return Config.showLog;
    }

    /**
     * Changes Config only; the is_show_log preference that setConfig wrote keeps its old value.
     */
    public void setShowLog(boolean isShowLog) {
        Config.showLog = isShowLog;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean isShowMenu) {
        this.showMenu = isShowMenu;
    }

    /**
     * Pairs with onPause. It reactivates the menu's app events, then rebuilds or resumes payment
     * and refreshes the cache and monitor for the current activity.
     */
    public void onResume() {
        this.menuController.activateAppEvents();
        initPaymentAndTracking();
    }

    public void onPause() {
        this.menuController.deactivateAppEvents();
    }

    /**
     * Creates a payment manager with the current log flag when getInstance returns null, then
     * resumes it. The refreshes use the activity held now, which initSDK may have replaced.
     */
    private void initPaymentAndTracking() {
        PaymentManager payment = PaymentManager.getInstance();
        if (payment == null) {
            payment = PaymentManager.init(activity, Config.showLog);
        }
        payment.resume();
        CacheManager.getInstance().refresh(activity);
        AppMonitor.refresh(activity);
    }

    /**
     * Activity results are passed here. Returns true only when the payment manager handled the
     * request, and false when it did not or does not exist.
     */
    public boolean handlerResult(int requestCode, int resultCode, Intent data) {
        PaymentManager payment = PaymentManager.getInstance();
        if (payment != null) {
            return payment.handleResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * Requires a logged-in user with a non-empty role id, which roleReport or the data uploads
     * set; otherwise it logs a debug line and returns.
     */
    public void showFacebook() {
        if (AccountManager.getInstance().getUser() == null) {
            Logger.debug("showFacebook without login");
            return;
        }
        if (AccountManager.getInstance().getUser().getRoleId().length() == 0) {
            Logger.debug("showFacebook without role");
            return;
        }
        new FbShareDialog(activity).show();
    }

    /**
     * Stores the callback on FacebookManager before starting the invite flow, so the manager
     * already holds it when the flow runs.
     */
    public void facebookFriendsInvite(FbInviteCallback callback) {
        FacebookManager.getInstance().setInviteCallback(callback);
        facebookFriendsInvite();
    }

    public void facebookFriendsInvite() {
        // Uses the same gate as shareToFb. Without a token it logs in through InviteLoginCallback,
        // which fetches friends on success and ignores cancel and error.
        if (FacebookSdk.isInitialized() && FacebookSdk.getApplicationId() != null) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null) {
                FacebookManager.getInstance().loginWithFacebook(new InviteLoginCallback(this));
            } else {
                inviteFriendsWithToken();
            }
        }
    }

    /**
     * Package-private so that InviteLoginCallback can call it after login. The progress dialog
     * ignores the back key and is dismissed by FriendsRequestCallback when the asynchronous
     * request for invitable friends completes.
     */
    final void inviteFriendsWithToken() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setBackKeyEnabled(false);
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends",
                null, HttpMethod.GET, new FriendsRequestCallback(this, dialog)).executeAsync();
        dialog.show();
    }

    /**
     * True only with an initialised SDK, an app id and a current token that has not expired.
     * shareToFb and the invite flow check token presence, not expiry.
     */
    public boolean isFacebookLogin() {
        return FacebookSdk.isInitialized() && FacebookSdk.getApplicationId() != null
                && AccessToken.getCurrentAccessToken() != null
                && !AccessToken.getCurrentAccessToken().isExpired();
    }

}
