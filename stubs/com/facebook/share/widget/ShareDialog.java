// Stand-in for the Facebook SDK's ShareDialog. Offline a share is cancelled (onCancel on the main
// thread), unless a test set the next result.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode {
        FEED
    }

    private static Object nextResult;

    private CallbackManagerImpl callbackManager;

    public ShareDialog(Activity activity) {
    }

    /**
     * Test hook: the next show answers this once (a Sharer.Result = success, a FacebookException =
     * error, null = cancel).
     */
    public static void setNextResult(Object result) {
        nextResult = result;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(CallbackManagerImpl.SHARE, callback);
    }

    /**
     * Content and mode are ignored here, while the SDK's dialog shows the link in the given mode.
     */
    public void show(ShareLinkContent content, Mode mode) {
        Object result = nextResult;
        nextResult = null;
        if (callbackManager != null)
            callbackManager.postResult(CallbackManagerImpl.SHARE, result);
    }
}
