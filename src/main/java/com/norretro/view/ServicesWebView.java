/*
 * Hosts the SDK's services pages in a WebView with JavaScript and DOM storage on, and exposes five
 * bridge objects to them by name. Bridge methods are called by the page off the UI thread, and
 * four of them only queue a task on it through the activity; upload progress coming from the SDK
 * side is posted to the view's own queue. The compress and page-load hooks show and dismiss one
 * ProgressDialog, which exists only after setActivity(), and every bridge needs that activity too.
 * While attached to a window the view also tells the page about connectivity changes through its
 * receiver.
 */
package com.norretro.view;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.dialog.ProgressDialog;
import com.bralaro.sdks.dialog.DialogManager;
import com.bralaro.util.ResourceLookup;
import com.norretro.webinterface.WebInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view of the services and topic pages. Its pages call the SDK through the nested bridges
 * and get image uploads back through sendImgBegin(), sendImgProcess() and sendImgFinish().
 */
public class ServicesWebView extends WebView {
    Activity activity;
    MenuCallback menuCallback;
    /**
     * Null until setActivity(); each call replaces it with a new dialog for that activity.
     */
    ProgressDialog dialog;
    boolean hasError = false;
    /**
     * onPageError() clears it so a failed load does not count as loaded.
     */
    boolean pageLoaded = false;
    private Callback imagePickerListener;
    /**
     * Passed to the picker as its max; with the default 1 one image at a time is picked.
     */
    private int maxImagePickCount = 1;
    // Bytes; the page sends its own limit when asked through getMaxUploadSize()
    private int maxUploadSize = 500 * 1024;

    /**
     * One receiver per view, so each attach registers and each detach unregisters the same object.
     */
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public ServicesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be paired with the unregister on detach, since Android throws when unregistering a
        // receiver that is not registered.
        getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(connectivityReceiver);
        super.onDetachedFromWindow();
    }

    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Bridge objects are only visible to pages loaded after they are added, so initSettings()
        // must run before loadPage().
        setWebViewClient(new ServicesWebViewClient(this));
        addJavascriptInterface(new SendImageInterface(this), "bralaRoSendImage");
        addJavascriptInterface(new NoteInterface(this), "bralaRoNote");
        addJavascriptInterface(new PageErrorInterface(this), "bralaRoPageError");
        addJavascriptInterface(new SendMessageInterface(this), "bralaRoMessage");
        addJavascriptInterface(new UserDataInterface(this), "bralaRoUserData");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
    }

    public void setMaxImagePickCount(int count) {
        maxImagePickCount = count;
    }

    public void setImagePickerListener(Callback listener) {
        imagePickerListener = listener;
    }

    public void setServicesViewListener(MenuCallback callback) {
        menuCallback = callback;
    }

    public int getMaxUploadSize() {
        return maxUploadSize;
    }

    /**
     * Loads the page at url; an empty url leaves the page blank.
     */
    public void loadPage(String url) {
        loadUrl(url);
    }

    public void onCompressStarted() {
        // post() runs the task on the UI thread through the view's queue, so these five hooks may
        // be called from any thread.
        post(new ShowDialogTask(this));
    }

    public void onCompressFinished() {
        post(new DismissDialogTask(this));
    }

    public void onUploadStarted() {
        post(new SendImageBeginTask(this));
    }

    public void setUploadProgress(int progress) {
        post(new SendImageProgressTask(this, progress));
    }

    /**
     * status 1 with the image's url, or 0 and "" when the upload failed.
     */
    public void onUploadResult(int status, String data) {
        post(new SendImageFinishTask(this, status, data));
    }

    void onPageStart() {
        // Runs the task at once instead of posting it, so this and the two methods below must be
        // called on the UI thread.
        new ShowDialogTask(this).run();
    }

    void onPageEnd() {
        new DismissDialogTask(this).run();
    }

    void onPageError(String message) {
        pageLoaded = false;
        new DismissDialogTask(this).run();
        // A null or empty message falls back to the localized unknown-error text, so a toast
        // always has words.
        if (message == null || message.length() == 0) {
            message = getContext().getString(ResourceLookup.getStringId("vsgm_tony_err_unknown"));
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The current role as JSON, "{}" when nobody is logged in.
     */
    String getUserData() {
        // Only the five keys below are written, and only when a user is logged in.
        JSONObject json = new JSONObject();
        MobUser user = AccountManager.getInstance().getUser();
        if (user != null) {
            try {
                json.put("user_id", user.getUserid());
                json.put("role_id", user.getRoleId());
                json.put("role_name", user.getRoleName());
                json.put("server_id", user.getServerId());
                json.put("server_name", user.getServerName());
            } catch (JSONException e) {
            }
        }
        return json.toString();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // With no input connection from the WebView, none is wrapped and null is passed on.
        if (connection == null) {
            return null;
        }
        return new WebInputConnection(this, connection, this, true);
    }

    /**
     * bralaRoSendImage: select() opens the image picker, setMaxUploadSize(int) is the page's
     * answer to getMaxUploadSize().
     */
    public static class SendImageInterface implements WebInterface {
        final ServicesWebView webView;

        SendImageInterface(ServicesWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void select() {
            // The size task is only queued on the UI thread, while the picker is requested at once
            // from the bridge's thread with the current listener and count.
            webView.activity.runOnUiThread(new MaxUploadSizeTask(this));
            DialogManager.getInstance().showDialogWithCount(webView.activity, webView.imagePickerListener,
                    webView.maxImagePickCount);
        }

        @JavascriptInterface
        public void setMaxUploadSize(int size) {
            // Stored as the page sends it, from the bridge's thread; getMaxUploadSize() returns it
            // from then on.
            webView.maxUploadSize = size;
        }
    }

    /**
     * bralaRoNote: setNoteNum(int) shows the count on the menu.
     */
    public static class NoteInterface implements WebInterface {
        final ServicesWebView webView;

        NoteInterface(ServicesWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void setNoteNum(int num) {
            // Like the other bridge methods, hops to the UI thread before touching any view.
            webView.activity.runOnUiThread(new NoteNumTask(this, num));
        }
    }

    /**
     * bralaRoPageError: error(String) reports a page error.
     */
    public static class PageErrorInterface implements WebInterface {
        final ServicesWebView webView;

        PageErrorInterface(ServicesWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void error(String message) {
            webView.activity.runOnUiThread(new PageErrorTask(this, message));
        }
    }

    /**
     * bralaRoMessage: pnf(String) saves the message and closes the screen once confirmed.
     */
    public static class SendMessageInterface implements WebInterface {
        final ServicesWebView webView;

        SendMessageInterface(ServicesWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void pnf(String message) {
            // The confirm dialog is built on the UI thread by the task, not on the bridge's
            // thread.
            webView.activity.runOnUiThread(new PnfDialogTask(this, message));
        }
    }

    /**
     * bralaRoUserData: get() answers through the page's sendUserData().
     */
    public static class UserDataInterface implements WebInterface {
        final ServicesWebView webView;

        UserDataInterface(ServicesWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void get() {
            // The answer goes back to the page later from the task, not as this method's return
            // value.
            webView.activity.runOnUiThread(new UserDataTask(this));
        }
    }
}
