/*
 * Handles the reply to an HTTP status request. Only a JSON body whose status field is 1 marks the
 * status confirmed in the SDK config for the stored context. Start and failure events do nothing.
 */
package com.bralaro.sdks.game.cache;

import android.content.Context;

import com.bralaro.define.SdkConfig;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class StatusResponseListener implements RequestListener {
    final ImageHelper helper;
    private final Context context;

    StatusResponseListener(ImageHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void requestDidStart(HttpRequest request) {

    }

    @Override
    public void requestDidSuccess(HttpRequest request, String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing status reads as 0, so it is not confirmed.
            int status = json.optInt("status", 0);

            if (status == 1) {
                SdkConfig.setStatusConfirmed(context);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void requestDidFailed(HttpRequest request) {

    }
}
