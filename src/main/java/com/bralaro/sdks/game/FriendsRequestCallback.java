/*
 * Handles the Graph response for invitable friends. It closes the progress dialog and turns each
 * entry of the data array into a FriendItem with id, name and picture URL. It then shows the
 * friend picker with FriendsPickListener attached. An error or a missing JSON body ends the flow
 * silently once the dialog is closed.
 */
package com.bralaro.sdks.game;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.bralaro.dialog.ProgressDialog;
import com.bralaro.sdks.facebook.FriendItem;
import com.bralaro.sdks.facebook.FriendPickerDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsRequestCallback implements GraphRequest.Callback {
    final BralaRoSDK sdk;
    private final ProgressDialog dialog;

    FriendsRequestCallback(BralaRoSDK bralaRoSDK, ProgressDialog dialog) {
        this.sdk = bralaRoSDK;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // Dismissed first so that the dialog closes on every outcome, including errors.
        dialog.dismiss();

        if (response.getError() != null || response.getJSONObject() == null) {
            return;
        }

        JSONArray data = response.getJSONObject().optJSONArray("data");
        ArrayList<FriendItem> friends = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            FriendItem friend = new FriendItem();
            JSONObject item = data.optJSONObject(i);
            // A non-object entry still adds an empty FriendItem, so the list keeps one item per
            // array entry.
            if (item != null) {
                friend.id = item.optString("id");
                friend.name = item.optString("name");
                JSONObject picture = item.optJSONObject("picture");
                friend.pictureUrl = picture.optJSONObject("data").optString("url");
            }
            friends.add(friend);
        }

        new FriendPickerDialog(sdk.activity, friends, new FriendsPickListener(this)).show();
    }
}
