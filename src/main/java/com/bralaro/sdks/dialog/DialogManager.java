/*
 * Lazily created singleton that opens image picker dialogs on an activity's UI thread and builds
 * the ImagePickerView each dialog embeds, keeping the last one built in a field. ImagePickerDialog
 * calls createImagePicker from its onCreate, so the view exists only once a dialog is shown.
 */
package com.bralaro.sdks.dialog;

import android.app.Activity;

import com.norretro.view.Callback;
import com.norretro.view.ImagePickerView;
import com.bumptech.glide.Glide;

public class DialogManager {
	private static DialogManager instance;
	private ImagePickerView imagePicker;

	private DialogManager(){}
	
	public static DialogManager getInstance() {
	    if (instance == null) {
	    	instance = new DialogManager();
	    }
	    
	    return instance;
	}
	
	public ImagePickerView createImagePicker(Activity activity, int count) {
	    imagePicker = new ImagePickerView(activity, count);
	    Glide.with(activity);
	    
	    return imagePicker;
	}
	
	public void showDialog(Activity activity, Callback listener) {
	    activity.runOnUiThread(new ShowDialogTask(this, activity, listener));
	}

	public void showDialogWithCount(Activity activity, Callback listener, int count) {
	    activity.runOnUiThread(new ShowDialogWithCountTask(this, activity, count, listener));
	}
}
