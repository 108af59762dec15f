/*
 * Dialog with no title bar whose content sits in a frame under a corner close button. Content
 * views are placed beneath the button, which can be hidden.
 */
package com.bralaro.sdks.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The SDK's dialog frame: the content with a close button in its corner.
 */
public class GameDialog extends Dialog {
	private final FrameLayout frame;
	private final Button closeButton;

	public GameDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		frame = new FrameLayout(activity);
		closeButton = new Button(activity);
		closeButton.setText("X");
		closeButton.setOnClickListener(new DialogDismissListener(this));
		frame.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		// Calls the Dialog method directly, because the override below would add the frame into
		// itself.
		super.setContentView(frame);
	}

	@Override
	public void setContentView(View view) {
		// Index 0 draws the content under the close button. Each call adds another view rather
		// than replacing the previous one.
		frame.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setShowClose(boolean show) {
		closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
