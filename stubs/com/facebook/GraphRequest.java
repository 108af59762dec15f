// Stand-in for the Facebook SDK's GraphRequest. Offline: with no token the answer is an error;
// with a token it is {"data": <array>}, the array a test gave (empty by default). Answers come on
// the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private static JSONArray responseData = new JSONArray();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * In this stub the parameters and httpMethod are ignored, and only the path is kept for the
     * error text; the Facebook SDK sends both with the Graph request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
            HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** Test hook: the "data" array that requests answer from now on (null = empty). */
    public static void setResponseData(JSONArray data) {
        responseData = data != null ? data : new JSONArray();
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback == null)
                    return;
                JSONArray data = response.getJSONObject() != null
                        ? response.getJSONObject().optJSONArray("data") : null;
                callback.onCompleted(data, response);
            }
        });
    }

    /**
     * This stub answers at once from the static test data instead of over the network. It returns
     * nothing, where the SDK's executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        AccessToken token = accessToken != null ? accessToken : AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired())
            return new GraphResponse(null, new FacebookRequestError("No signed-in user for " + graphPath));
        try {
            JSONObject body = new JSONObject();
            body.put("data", new JSONArray(responseData.toString()));
            return new GraphResponse(body, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
