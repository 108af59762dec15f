/*
 * Full-screen, non-cancelable dialog that hosts an ImagePickerView and relays its results. In
 * onCreate it sizes the window, then builds the picker through DialogManager with the stored max
 * count. It sizes the picker to the screen height minus the status bar, focuses it and hooks up
 * ImagePickerDialogCallback. That callback dismisses the dialog before it notifies the caller's
 * Callback.
 */
package com.bralaro.sdks.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.norretro.view.Callback;
import com.norretro.view.ImagePickerView;

import java.lang.reflect.Field;

public class ImagePickerDialog extends Dialog
{
  /**
   * Package-visible so ImagePickerDialogCallback can forward results; it may be null.
   */
  Callback listener;
  private Activity activity;
  private ImagePickerView contentView;
  private int maxCount;
  
  public ImagePickerDialog(Activity activity, int maxCount, Callback listener)
  {
	  super(activity, android.R.style.Theme_Black_NoTitleBar);
	  this.activity = activity;
	  this.listener = listener;
	  this.maxCount = maxCount;
  }
  
  public ImagePickerDialog(Activity activity, Callback listener)
  {
    // Passes 0 as the max count.
    this(activity, 0, listener);
  }
  
  private void initView()
  {
	contentView = DialogManager.getInstance().createImagePicker(activity, maxCount);
    int statusBarHeight=0;
    // Read the status bar height from the internal dimension resources
    try {
        Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
        Object dimen = dimenClass.newInstance();
        Field field = dimenClass.getField("status_bar_height");
        // The field's value is read as text and parsed into an int resource id.
        int resourceId = Integer.parseInt(field.get(dimen).toString());
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
    } 
    catch (Exception exception) {
      // On any failure statusBarHeight stays 0, and the picker takes the full screen height.
      exception.printStackTrace();
    }
    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    // Full width; height is screen minus status bar.
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight-statusBarHeight);
    addContentView(contentView, lp);
    contentView.setFocusable(true);
    contentView.requestFocus();
    contentView.setImagePickerListener(new ImagePickerDialogCallback(this));
  }
  
  protected void onCreate(Bundle savedInstanceState){
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	  // Back presses are handled in onKeyDown rather than by cancelling the dialog.
	  setCancelable(false);
	  initView();
  } 
  
  public boolean onKeyDown(int keyCode, KeyEvent event){
	    // The picker view decides what back does, and the event is consumed.
	    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
	    {
	      this.contentView.onBackPressed();
	    }
	    else
	    {
	      return super.onKeyDown(keyCode, event);
	    }
	    return true;
	  }
}
