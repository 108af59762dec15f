/*
 * Dismisses its popup first, then passes the same parent, view, position and id to the popup's
 * item listener if one is set. With no listener set, a click only dismisses.
 */
package com.norretro.view;

import android.view.View;
import android.widget.AdapterView;

class ListPopupItemClickRelay implements AdapterView.OnItemClickListener {

	ListPopupItemClickRelay(ListPopup owner) {
		this.owner = owner;
	}
	final ListPopup owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.dismiss();
		if (owner.itemClickListener != null) {
			owner.itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
