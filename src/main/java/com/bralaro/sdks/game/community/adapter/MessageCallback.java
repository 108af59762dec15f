package com.bralaro.sdks.game.community.adapter;

import com.bralaro.sdks.game.community.model.Message;

/**
 * What a message list tells its page; tab and index are the list, 0 personal or 1 system.
 */
public interface MessageCallback {
	public void onMessageItem(Message message);

	/**
	 * count is the checked messages in that list, 0 when none.
	 */
	public void onSelectionChanged(int tab, int count);

	/**
	 * total and unread are the counts the server last gave.
	 */
	public void updateTabCounts(int index, int total, int unread);
}
