/*
 * Shows a FriendPickerView in a full-screen, title-less, non-cancelable dialog.
 * FriendPickerListener dismisses the dialog and relays the view's pick or cancel result to the
 * caller's callback. The view is built in onCreate, and back presses go to the view instead of
 * closing the dialog.
 */
package com.bralaro.sdks.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FriendPickerDialog extends Dialog {

    private Activity activity;

    private FriendPickerView pickerView;

    /**
     * Read by FriendPickerListener; it may be null, and the dialog is still dismissed.
     */
    FriendPickerCallback callback;

    private ArrayList friends;

    public FriendPickerDialog(Activity activity, ArrayList friends, FriendPickerCallback callback) {
        super(activity, android.R.style.Theme_Black_NoTitleBar);
        this.activity = activity;
        this.callback = callback;
        this.friends = friends;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        initView();
    }


    private void initView() {

        pickerView = new FriendPickerView(activity, friends);

        // 通过反射获取状态栏高度

        int statusBarHeight = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimen).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a 1920 px display with a 72 px status bar gives an 1848 px view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels - statusBarHeight);

        addContentView(pickerView, params);


        pickerView.setFocusable(true);
        pickerView.requestFocus();
        pickerView.setFbFriendPickerViewListener(new FriendPickerListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key's down event is consumed; its up event and other keys go to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            pickerView.onBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
