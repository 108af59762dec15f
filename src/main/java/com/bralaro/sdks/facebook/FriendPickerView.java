/*
 * Shows a grid of Facebook friends and reports the outcome to a FriendPickerCallback. The back
 * button or back key cancels, and the done button sends the ids the adapter collected. Picks live
 * in FriendListAdapter.selectedIds, keyed by id in pick order, so the ids arrive in that order.
 */
package com.bralaro.sdks.facebook;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.bralaro.util.ResourceLookup;

import java.util.ArrayList;

/**
 * 好友选择界面: back cancels, done passes the picked ids.
 */
public class FriendPickerView extends FrameLayout implements View.OnClickListener {

    private FriendListAdapter adapter;

    private FriendPickerCallback listener;

    private View backButton;

    public FriendPickerView(Activity activity, ArrayList friends) {
        super(activity);
        LayoutInflater.from(activity).inflate(ResourceLookup.getLayoutId("vsgm_tony_fb_friend_picker"), this);
        adapter = new FriendListAdapter(activity, friends);
        ((GridView) findViewById(ResourceLookup.getViewId("fb_friend_grid"))).setAdapter(adapter);
        backButton = findViewById(ResourceLookup.getViewId("fb_picker_back"));
        backButton.setOnClickListener(this);
        findViewById(ResourceLookup.getViewId("fb_picker_done")).setOnClickListener(this);
    }

    public void setFbFriendPickerViewListener(FriendPickerCallback listener) {
        this.listener = listener;
    }

    /**
     * Public so the host can route the hardware back key here; with no listener set, the key does
     * nothing.
     */
    public void onBackKey() {
        if (listener != null) {
            listener.onPickCancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and done buttons get this class as their click listener, so any view other
        // than the back button is the done button.
        if (v == backButton) {
            onBackKey();
        } else if (listener != null) {
            // Done with nothing picked still reports, with no ids.
            listener.onPickFinish((String[]) adapter.selectedIds.keySet().toArray(new String[0]));
        }
    }
}
