/*
 * A title-less dialog on a transparent window that shows a layout looked up by name, whose Back
 * key can be turned off.
 */
package com.bralaro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;

import com.bralaro.util.ResourceLookup;

/**
 * A spinner shown while the SDK waits.
 */
public class ProgressDialog extends Dialog {
	private boolean backKeyEnabled = true;

	public ProgressDialog(Activity activity) {
		this(activity, ResourceLookup.getLayoutId("vsgm_tony_process"));
	}

	public ProgressDialog(Activity activity, int layoutResId) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(layoutResId);
	}

	/**
	 * false: Back does not close the dialog.
	 */
	public void setBackKeyEnabled(boolean enabled) {
		this.backKeyEnabled = enabled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back before Dialog sees it, so the dialog stays open; other
		// keys, and Back while enabled, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backKeyEnabled) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
