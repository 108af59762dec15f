package com.bralaro.sdks.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

/**
 * 好友请求回调
 * Passes the friends of newMyFriendsRequest to the game; a Graph error (e.g. no signed-in user)
 * gives no callback.
 */
class FriendsRequestCallback implements GraphRequest.GraphJSONArrayCallback {

    final FacebookManager manager;

    private final FbFriendsCallback callback;

    FriendsRequestCallback(FacebookManager manager, FbFriendsCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONArray objects, GraphResponse response) {
        // A null callback is allowed and drops the result. objects is passed on without filtering.
        if (response.getError() != null || callback == null) {
            return;
        }
        callback.onGetFriends(objects);
    }
}
