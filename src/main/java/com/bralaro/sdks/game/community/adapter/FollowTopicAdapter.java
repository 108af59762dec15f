/*
 * Lists a role's topics, one page at a time, from the path that type selects. The paged base
 * adapter sends the request with the role's ids and the page number, and it turns each reply row
 * into a FollowEntry through parseItem. Rows show the subject, the content, and the like and reply
 * counts.
 */
package com.bralaro.sdks.game.community.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaro.sdks.game.community.model.FollowEntry;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;

/**
 * A role's followed (type 0), published (type 1) or replied (type 2) topics, a page at a time;
 * null ids mean the current user. The page handles taps on the rows.
 */
public class FollowTopicAdapter extends PagedListAdapter {
	private int type;

	public FollowTopicAdapter(Context context, ListView listView, SwipeRefreshLayout refreshLayout, int type,
			String userId, String roleId, String serverId) {
		super(context, FollowEntry.class, userId, roleId, serverId);
		this.type = type;
		// Registers this adapter so that pulling the layout reloads page 1. The layout must not be
		// null.
		setRefreshLayout(refreshLayout);
	}

	public void loadData() {
		load(1);
	}

	@Override
	CommunityRequest newRequest() {
		// Any type other than 0 or 1 falls through to replies. For example, type 5 requests
		// replyTopic.
		if (type == 0) {
			return CommunityRequest.followTopic();
		} else if (type == 1) {
			return CommunityRequest.publishTopic();
		} else {
			return CommunityRequest.replyTopic();
		}
	}

	@Override
	Object parseItem(JSONObject json) {
		return FollowEntry.fromJson(json);
	}

	@Override
	public View getDataView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(ResourceLookup.getLayoutId("vsgm_tony_item_topic"), parent, false);
		}
		FollowEntry topic = (FollowEntry) getItem(position);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("topic_subject"))).setText(topic.subject);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("topic_content"))).setText(topic.content);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("topic_counts"))).setText(context.getString(
				ResourceLookup.getStringId("vsgm_tony_topic_counts"), topic.likes, topic.replies));
		return convertView;
	}
}
