package com.bralaro.sdks.game.cache;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

/**
 * What the SDK's pages keep between visits: their cookies and local storage.
 */
public class CacheManager {
    private static CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Forgets the cookies and page storage of the user who logged out.
     */
    public void clear() {
        // Removes every cookie in the app's WebView store, not only those of the SDK pages.
        CookieManager.getInstance().removeAllCookie();
        // Likewise clears the local storage of every origin.
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Writes the cookies the pages set to storage when the game comes back.
     */
    public void refresh(Context context) {
        // createInstance runs before sync on every call.
        CookieSyncManager.createInstance(context).sync();
    }
}
