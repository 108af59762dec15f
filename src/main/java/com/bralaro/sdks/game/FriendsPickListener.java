/*
 * Receives the friends chosen in the Facebook friend picker and opens MVMainActivity on its invite
 * page with their ids, reaching the activity through the request callback's sdk reference.
 */
package com.bralaro.sdks.game;

import android.content.Intent;

import com.bralaro.sdks.facebook.FriendPickerCallback;
import com.bralaro.sdks.game.cache.PageType;

class FriendsPickListener implements FriendPickerCallback {
    final FriendsRequestCallback requestCallback;

    FriendsPickListener(FriendsRequestCallback friendsRequestCallback) {
        this.requestCallback = friendsRequestCallback;
    }

    @Override
    public void onPickCancel() {
        // ignore
    }

    @Override
    public void onPickFinish(String... strings) {
        // Joins the ids with commas and no trailing comma, so a, b, c gives "a,b,c". Zero ids, or
        // a single empty id, start nothing.
        String ids = "";
        for (int i = 0; i < strings.length; i++) {
            ids += strings[i];
            if (i < strings.length - 1) {
                ids += ",";
            }
        }

        if (ids.length() > 0) {
            Intent intent = new Intent(requestCallback.sdk.activity, MVMainActivity.class);
            intent.putExtra("winType", PageType.FbInviteFriend.toString());
            intent.putExtra("friend_ids", ids);
            requestCallback.sdk.activity.startActivity(intent);
        }
    }

}
