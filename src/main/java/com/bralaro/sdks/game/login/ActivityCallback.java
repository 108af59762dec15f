/*
 * Showing the menu finishes the fragment's activity; hiding it posts a ResumeRunnable to the UI
 * thread to refresh the page.
 */
package com.bralaro.sdks.game.login;

import com.norretro.view.MenuCallback;

class ActivityCallback implements MenuCallback {
	final TokenFragment owner;

	ActivityCallback(TokenFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onShow() {
		this.owner.getActivity().finish();
	}

	@Override
	public void onHide() {
		this.owner.getActivity().runOnUiThread(new ResumeRunnable(this));
	}

}
