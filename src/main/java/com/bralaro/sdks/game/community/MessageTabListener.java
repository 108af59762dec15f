/*
 * Moves the message pager to page 0 when the personal tab is checked and to page 1 for the system
 * tab; other ids are ignored.
 */
package com.bralaro.sdks.game.community;

import android.widget.RadioGroup;

class MessageTabListener implements RadioGroup.OnCheckedChangeListener {
	final MessageFragment owner;

	MessageTabListener(MessageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == owner.getViewId("tab_personal")) {
			owner.pager.setCurrentItem(0);
		} else if (checkedId == owner.getViewId("tab_system")) {
			owner.pager.setCurrentItem(1);
		}
	}
}
