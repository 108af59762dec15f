/*
 * Runnable that DialogManager.showDialogWithCount posts to the activity's UI thread; it builds and
 * shows an ImagePickerDialog with the caller's max count, which the dialog hands on to
 * createImagePicker.
 */
package com.bralaro.sdks.dialog;

import android.app.Activity;

import com.norretro.view.Callback;

class ShowDialogWithCountTask
  implements Runnable
	{
	private final Activity activity;
	private final Callback listener;
	private final int maxCount;
  final DialogManager manager;

  ShowDialogWithCountTask(DialogManager dialogManager, Activity activity, int maxCount, Callback callback){
    this.manager = dialogManager;
    this.activity = activity;
    this.maxCount = maxCount;
    this.listener = callback;
  }

  public void run(){
    new ImagePickerDialog(this.activity, this.maxCount, this.listener).show();
  }
}
