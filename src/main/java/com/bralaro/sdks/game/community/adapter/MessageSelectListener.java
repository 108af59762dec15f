package com.bralaro.sdks.game.community.adapter;

import android.view.View;

import com.bralaro.sdks.game.community.model.Message;

/**
 * A row's check box: adds its message to the delete selection or takes it out.
 */
class MessageSelectListener implements View.OnClickListener {
	final MessageListAdapter adapter;
	private final Message message;

	MessageSelectListener(MessageListAdapter adapter, Message message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		adapter.toggleSelected(message);
	}
}
