/*
 * Checks that each call to WeChatLogin.login sends a SendAuth request with scope snsapi_userinfo
 * and a new, non-null state. Each request is read back from the static WXApiImpl.lastRequest.
 */
package com.bralaro.sdks.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void eachLoginSendsUserInfoRequestWithFreshState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both ids are static fields, so they are set before login and stay set for later tests in
        // the same run.
        WeChatLogin.appId = "wx-test-app";
        WeChatLogin.wxAppId = "wx-test-app";
        WeChatLoginListener listener = new WeChatLoginListener() {};

        WeChatLogin.login(activity, listener);
        SendAuth.Req first = (SendAuth.Req) WXApiImpl.lastRequest;
        assertEquals("snsapi_userinfo", first.scope);
        assertNotNull(first.state);

        WeChatLogin.login(activity, listener);
        SendAuth.Req second = (SendAuth.Req) WXApiImpl.lastRequest;
        assertEquals("snsapi_userinfo", second.scope);
        // Differing states across two logins show the state is made anew for each login and not
        // reused.
        assertNotEquals(first.state, second.state);
    }
}
