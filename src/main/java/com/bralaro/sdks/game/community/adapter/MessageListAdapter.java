package com.bralaro.sdks.game.community.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaro.sdks.game.community.model.Message;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.util.ResourceLookup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's personal (type 0) or system (type 1) messages, a page at a time. Each row has a
 * check box for the delete selection; a tapped row goes to the callback.
 */
public class MessageListAdapter extends PagedListAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Counts of the whole list as the server gave them; the page lowers unreadCount when it marks
	 * a message read.
	 */
	public int unreadCount;
	public int totalCount;
	private int type;
	private MessageCallback callback;

	public MessageListAdapter(Context context, ListView listView, SwipeRefreshLayout refreshLayout, int type) {
		super(context, Message.class);
		this.type = type;
		setRefreshLayout(refreshLayout);
		listView.setOnItemClickListener(this);
	}

	public void setCallback(MessageCallback callback) {
		this.callback = callback;
	}

	public void refresh() {
		load(1);
	}

	/**
	 * After a delete the list is loaded again, with its new counts and no selection.
	 */
	public void reloadAfterDelete() {
		// Page 1 replaces the items, so earlier checks go with the old ones; onPageLoaded then
		// reports the new counts.
		refresh();
	}

	@Override
	CommunityRequest newRequest() {
		return type == 0 ? CommunityRequest.activityMessages() : CommunityRequest.systemMessages();
	}

	@Override
	Object parseItem(JSONObject json) {
		return Message.fromJson(json);
	}

	/**
	 * data: total and unread.
	 */
	@Override
	void onPageLoaded(JSONObject json) {
		// A missing count reads as 0.
		totalCount = json.optInt("total");
		unreadCount = json.optInt("unread");
		if (callback != null) {
			callback.updateTabCounts(type, totalCount, unreadCount);
			// Reported after every page, since page 1 replaces the rows and their checks.
			callback.onSelectionChanged(type, getSelectedCount());
		}
	}

	/**
	 * The ids of the checked messages.
	 */
	public JSONArray getSelectedIds() {
		JSONArray ids = new JSONArray();
		// Only loaded items can be checked, so only they are walked.
		for (int i = 0; i < items.size(); i++) {
			Message message = (Message) items.get(i);
			if (message.selected) {
				ids.put(message.id);
			}
		}
		return ids;
	}

	public int getSelectedCount() {
		return getSelectedIds().length();
	}

	final void toggleSelected(Message message) {
		// The box has already changed itself on the click; this keeps the message in step and
		// reports the count.
		message.selected = !message.selected;
		if (callback != null) {
			callback.onSelectionChanged(type, getSelectedCount());
		}
	}

	/**
	 * The title is the subject, or the sender for a message without one; unread rows show a mark.
	 */
	@Override
	public View getDataView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(ResourceLookup.getLayoutId("vsgm_tony_item_message"), parent, false);
		}
		Message message = (Message) getItem(position);
		CheckBox box = (CheckBox) convertView.findViewById(ResourceLookup.getViewId("select_box"));
		// A recycled row gets this message's check state and listener, replacing the old row's.
		box.setChecked(message.selected);
		box.setOnClickListener(new MessageSelectListener(this, message));
		((TextView) convertView.findViewById(ResourceLookup.getViewId("message_title")))
				.setText(message.subject.length() > 0 ? message.subject : message.senderRoleName);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("message_content"))).setText(message.content);
		convertView.findViewById(ResourceLookup.getViewId("unread_mark"))
				.setVisibility(message.isRead == 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row has no item
		Message message = (Message) getItem(position);
		if (message != null && callback != null) {
			callback.onMessageItem(message);
		}
	}
}
