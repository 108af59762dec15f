/*
 * Caches a friend row's photo, checkbox and name views, found by resource name. It also keeps the
 * row's adapter position, which FriendClickListener uses to look up the friend.
 */
package com.bralaro.sdks.facebook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaro.util.ResourceLookup;

class FriendViewHolder {

    final FriendListAdapter adapter;

    ImageView photo, checkBox;

    TextView nameView;

    int position;

    public FriendViewHolder(FriendListAdapter adapter, View view, int position) {
        this.adapter = adapter;
        photo = (ImageView) view.findViewById(ResourceLookup.getViewId("imageView"));
        checkBox = (ImageView) view.findViewById(ResourceLookup.getViewId("selectCheckBox"));
        nameView = (TextView) view.findViewById(ResourceLookup.getViewId("name"));
        // Forces the name label visible with a translucent black background.
        nameView.setVisibility(View.VISIBLE);
        nameView.setBackgroundColor(0x50000000);
        this.position = position;
    }
}
