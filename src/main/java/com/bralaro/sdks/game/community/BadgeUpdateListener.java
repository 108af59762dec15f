package com.bralaro.sdks.game.community;

import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.sdks.game.community.request.ResponseListener;

class BadgeUpdateListener implements ResponseListener {
	final MessageFragment fragment;
	private final CommunityRequest badgeCounter;

	BadgeUpdateListener(MessageFragment fragment, CommunityRequest badgeCounter) {
		this.fragment = fragment;
		this.badgeCounter = badgeCounter;
	}

	@Override
	public void onResult(String url, Object o, int requestCode) {
		if(requestCode == 0 && (o != null && Integer.valueOf(o.toString()).intValue() > 0)) {
			if(Integer.valueOf(this.badgeCounter.getData().toString()).intValue() == 0) {
				this.fragment.personalAdapter.showBadge();
			} else {
				this.fragment.systemAdapter.showBadge();
			}
		}
	}
}
