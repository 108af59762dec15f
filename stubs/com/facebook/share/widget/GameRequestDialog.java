// Stand-in for the Facebook SDK's GameRequestDialog (invites). Offline an invite is cancelled
// (onCancel on the main thread), unless a test set the next result.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {

    public static class Result {
        /**
         * Both arguments are dropped; the SDK's Result returns them from getRequestId() and
         * getRequestRecipients().
         */
        public Result(String requestId, List<String> recipients) {
        }
    }

    private static Object nextResult;

    private CallbackManagerImpl callbackManager;

    public GameRequestDialog(Activity activity) {
    }

    /**
     * Test hook: the next show answers this once (a GameRequestDialog.Result = success, a
     * FacebookException = error, null = cancel).
     */
    public static void setNextResult(Object result) {
        nextResult = result;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(CallbackManagerImpl.GAME_REQUEST, callback);
    }

    public void show(GameRequestContent content) {
        Object result = nextResult;
        nextResult = null;
        if (callbackManager != null)
            callbackManager.postResult(CallbackManagerImpl.GAME_REQUEST, result);
    }
}
