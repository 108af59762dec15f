/*
 * Finishes the hosting activity when the web view fires onShow; onHide does nothing.
 */
package com.bralaro.sdks.game.community;

class ServicesViewListener implements com.norretro.view.MenuCallback {
	final CommunityTopicFragment fragment;

	ServicesViewListener(CommunityTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShow() {
		this.fragment.getActivity().finish();
	}

	@Override
	public void onHide() {

	}
}
