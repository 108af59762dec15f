package com.bralaro.sdks.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norretro.view.Callback;
import com.norretro.view.ImagePickerView;

import java.lang.reflect.Field;

public class ImagePickerDialog extends Dialog
{
  Callback listener;
  private Activity activity;
  private ImagePickerView contentView;
  private int maxCount;
  
  /**
   * maxCount goes to the picker view; the two-argument form passes 0.
   */
  public ImagePickerDialog(Activity activity, int maxCount, Callback listener)
  {
	  super(activity, android.R.style.Theme_Black_NoTitleBar);
	  this.activity = activity;
	  this.listener = listener;
	  this.maxCount = maxCount;
  }
  
  public ImagePickerDialog(Activity activity, Callback listener)
  {
    this(activity, 0, listener);
  }
  
  private void initView()
  {
	contentView = DialogManager.getInstance().createImagePicker(activity, maxCount);
    // Stays 0 if the reflective lookup throws, giving the full screen height.
    int statusBarHeight=0;
    // Read the status bar height from the internal dimension resources
    try {
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object obj = c.newInstance();
        Field field = c.getField("status_bar_height");
        int x = Integer.parseInt(field.get(obj).toString());
        statusBarHeight = activity.getResources().getDimensionPixelSize(x);
    } 
    catch (Exception exception) {
      exception.printStackTrace();
    }
    int h = activity.getResources().getDisplayMetrics().heightPixels;
    // Full width; height is screen minus status bar, e.g. 1920 - 63 = 1857 px.
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, h-statusBarHeight);
    addContentView(contentView, lp);
    contentView.setFocusable(true);
    contentView.requestFocus();
    contentView.setImagePickerListener(new ImagePickerDialogCallback(this));
  }
  
  protected void onCreate(Bundle savedInstanceState){
	  super.onCreate(savedInstanceState);
	  // 1 is Window.FEATURE_NO_TITLE.
	  requestWindowFeature(1);
	  getWindow().setLayout(-1, -1);
	  // Back is handled in onKeyDown, so it never cancels the dialog directly.
	  setCancelable(false);
	  initView();
  } 
  
  public boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean bool = true;
	    // 4 is KEYCODE_BACK and 0 is ACTION_DOWN; the picker view decides what back does, and the
	    // event is consumed.
	    if ((event.getKeyCode() == 4) && (event.getAction() == 0))
	    {
	      this.contentView.onBackPressed();
	    }
	    else
	    {
	      return super.onKeyDown(keyCode, event);
	    }
	    return bool;
	  }
}
