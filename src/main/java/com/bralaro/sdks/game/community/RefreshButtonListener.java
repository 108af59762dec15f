/*
 * Reloads the page from the overlay's refresh button, clearing pageLoaded first so the web view
 * client treats it as a first load.
 */
package com.bralaro.sdks.game.community;

import android.view.View;

class RefreshButtonListener implements View.OnClickListener {
	final CommunityTopicFragment fragment;

	RefreshButtonListener(CommunityTopicFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.pageLoaded = false;
		this.fragment.loadContent();
	}
}
