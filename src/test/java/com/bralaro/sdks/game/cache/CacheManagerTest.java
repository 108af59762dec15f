package com.bralaro.sdks.game.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.CookieManager;

import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void logoutForgetsThePagesCookies() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BralaRoSDK.initSDK(game, "1", false);
        CookieManager.getInstance().setCookie(GameServer.baseUrl(), "sid=u1");
        assertEquals("sid=u1", CookieManager.getInstance().getCookie(GameServer.baseUrl()));

        BralaRoSDK.getInstance().logout();
        assertNull(CookieManager.getInstance().getCookie(GameServer.baseUrl()));
        BralaRoSDK.getInstance().destroy();
    }
}
