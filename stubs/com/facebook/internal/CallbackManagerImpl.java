// Stand-in for the Facebook SDK's callback manager behind CallbackManager.Factory.create(): keeps
// one callback for each kind of request (login, share, game request) and reports results to it
// on the main thread. Offline no activity is started, so no result comes back through
// onActivityResult.
package com.facebook.internal;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN = 1;
    public static final int SHARE = 2;
    public static final int GAME_REQUEST = 3;

    private final Map<Integer, FacebookCallback> callbacks = new HashMap<Integer, FacebookCallback>();

    public void registerCallback(int kind, FacebookCallback callback) {
        callbacks.put(kind, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Reports to the callback of this kind on the main thread: null = cancel, a FacebookException
     * = error, anything else = success with that result.
     */
    public void postResult(int kind, final Object result) {
        final FacebookCallback callback = callbacks.get(kind);
        if (callback == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (result == null)
                    callback.onCancel();
                else if (result instanceof FacebookException)
                    callback.onError((FacebookException) result);
                else
                    callback.onSuccess(result);
            }
        });
    }
}
