/*
 * Dismisses the GameDialog it was built with when the view it is attached to is clicked.
 */
package com.bralaro.sdks.game.dialog;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final GameDialog dialog;

	DialogDismissListener(GameDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
