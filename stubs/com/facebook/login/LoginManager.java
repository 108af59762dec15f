// Stand-in for the Facebook SDK's LoginManager. Offline a login is cancelled (onCancel on the
// main thread), unless a test set the next result; a successful login makes its token current.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private static Object nextResult;

    private CallbackManagerImpl callbackManager;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    /**
     * Test hook: the next login answers this once (a LoginResult = success, a FacebookException =
     * error, null = cancel).
     */
    public static void setNextResult(Object result) {
        nextResult = result;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Another CallbackManager throws ClassCastException here; the SDK throws
        // FacebookException.
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(CallbackManagerImpl.LOGIN, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Object result = nextResult;
        nextResult = null;
        if (result instanceof LoginResult)
            AccessToken.setCurrentAccessToken(((LoginResult) result).getAccessToken());
        if (callbackManager != null)
            callbackManager.postResult(CallbackManagerImpl.LOGIN, result);
    }
}
