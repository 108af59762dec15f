/*
 * Callback for FacebookManager.requestFriends that receives the friends as a JSON array.
 */
package com.bralaro.sdks.facebook;

import com.norretro.webinterface.WebInterface;

import org.json.JSONArray;

public interface FbFriendsCallback extends WebInterface {

    /**
     * 获取好友回调
     */
    void onGetFriends(JSONArray jsonArray);

}
