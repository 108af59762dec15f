/*
 * Click listener that dismisses its popup on any click on the view it is attached to.
 */
package com.norretro.view;

import android.view.View;

class ListPopupClickRelay implements View.OnClickListener {

	ListPopupClickRelay(ListPopup owner) {
		this.owner = owner;
	}
	final ListPopup owner;

	@Override
	public void onClick(View view) {
		owner.dismiss();
	}
}
