/*
 * Relays picker completion to the dialog: it dismisses the dialog first, then passes the call,
 * with or without paths, to the dialog's listener if one is set.
 */
package com.bralaro.sdks.dialog;

import com.norretro.view.Callback;

class ImagePickerDialogCallback implements Callback{
	final ImagePickerDialog dialog;

	ImagePickerDialogCallback(ImagePickerDialog dialog) {
		this.dialog = dialog;
	}

	public void onComplete() {
		this.dialog.dismiss();
		if (this.dialog.listener != null)
			this.dialog.listener.onComplete();
	}

	public void onComplete(String... paths) {
		this.dialog.dismiss();
		if (this.dialog.listener != null)
			this.dialog.listener.onComplete(paths);
	}
}
