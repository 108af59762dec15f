/*
 * Runnable that DialogManager.showDialog posts to the activity's UI thread; it builds and shows an
 * ImagePickerDialog through the constructor that sets the max count to 0.
 */
package com.bralaro.sdks.dialog;

import android.app.Activity;

import com.norretro.view.Callback;

class ShowDialogTask implements Runnable {
    private final Activity activity;
    private final Callback listener;
    final DialogManager manager;

    ShowDialogTask(DialogManager dialogManager, Activity activity, Callback callback) {
      this.manager = dialogManager;
      this.activity = activity;
      this.listener = callback;
    }

    public void run() {
      new ImagePickerDialog(this.activity, this.listener).show();
    }
  }
