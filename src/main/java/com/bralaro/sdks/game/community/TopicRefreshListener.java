/*
 * Reloads the content on a pull-to-refresh gesture, clearing pageLoaded first so the web view
 * client loads the next URL in place.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.widget.SwipeRefreshLayout;

class TopicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final CommunityTopicFragment fragment;

	TopicRefreshListener(CommunityTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		this.fragment.pageLoaded = false;
		this.fragment.loadContent();
	}
}
