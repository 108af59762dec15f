package com.bralaro.dialog.alert;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Alert builders with the SDK's title; callers add the buttons and show them.
 */
public class DialogFactory {

	public static AlertDialog.Builder create(Activity activity, String title, String message) {
		// Callers add the buttons and call show().
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
	}

	public static AlertDialog.Builder createWithMessageId(Activity activity, String title, int messageResId) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(messageResId);
	}
}
