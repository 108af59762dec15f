/*
 * Turns each progress factor of the widening animation into the icon background's width, maxWidth
 * times factor plus widthOffset, so maxWidth 556 at factor 0.5 gives 278 px.
 */
package com.norretro.view;

import android.widget.RelativeLayout;

class ExpandProgressListener implements ProgressListener {

	ExpandProgressListener(CleanView owner) {
		this.owner = owner;
	}

	final CleanView owner;

	@Override
	public void onProgress(float factor) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.cleanIconBg.getLayoutParams();
		layoutParams.width = (int) (owner.maxWidth * factor) + owner.widthOffset;
		owner.cleanIconBg.setLayoutParams(layoutParams);
	}
}
