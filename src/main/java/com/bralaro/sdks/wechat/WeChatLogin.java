/*
 * Starts a WeChat authorization request for the snsapi_userinfo scope. The shared API object is
 * created on first use from appId and registered with wxAppId. The listener and a random state
 * value are kept in static fields.
 */
package com.bralaro.sdks.wechat;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

public class WeChatLogin {
    public static String appId;

    public static String wxAppId;

    private static IWXAPI api;

    private static WeChatLoginListener loginListener;

    private static String state;

    public static IWXAPI createApi(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(wxAppId);
        return api;
    }

    public static void login(Activity activity, WeChatLoginListener listener) {
        if (api == null)
            createApi(activity);
        loginListener = listener;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is a random int from SecureRandom written as decimal text, so it may be
        // negative.
        state = req.state = String.valueOf(new SecureRandom().nextInt());
        api.sendReq(req);
    }

}
