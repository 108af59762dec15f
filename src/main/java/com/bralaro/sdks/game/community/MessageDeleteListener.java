/*
 * Handles the reply to a message delete request by reloading the message list the delete came
 * from. A reply counts as a success only when its code is 0 and its data reads as a positive
 * number.
 */
package com.bralaro.sdks.game.community;

import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.sdks.game.community.request.ResponseListener;

class MessageDeleteListener implements ResponseListener {
	final MessageFragment fragment;
	private final CommunityRequest deleteRequest;

	MessageDeleteListener(MessageFragment fragment, CommunityRequest deleteRequest) {
		this.fragment = fragment;
		this.deleteRequest = deleteRequest;
	}

	@Override
	public void onResult(String path, Object data, int resultCode) {
		if(resultCode == 0 && (data != null && Integer.valueOf(data.toString()).intValue() > 0)) {
			// The delete request's own data picks the list: 0 reloads the personal adapter, and
			// any other value reloads the system one.
			if(Integer.valueOf(this.deleteRequest.getData().toString()).intValue() == 0) {
				this.fragment.personalAdapter.reloadAfterDelete();
			} else {
				this.fragment.systemAdapter.reloadAfterDelete();
			}
		}
	}
}
