package com.bralaro.sdks.game.community.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.community.model.FollowEntry;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.sdks.game.community.request.ResponseListener;
import com.bralaro.sdks.game.loadmore.LoadMoreAdapter;
import com.bralaro.util.ResourceLookup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A role's followed (type 0), published (type 1) or replied (type 2) topics, a page at a time;
 * null ids mean the current user. The page handles taps on the rows.
 */
public class FollowTopicAdapter extends LoadMoreAdapter implements ResponseListener,
		SwipeRefreshLayout.OnRefreshListener {
	private int type;
	private SwipeRefreshLayout refreshLayout;
	private String userId;
	private String roleId;
	private String serverId;
	private int page;

	public FollowTopicAdapter(Context context, ListView listView, SwipeRefreshLayout refreshLayout, int type,
			String userId, String roleId, String serverId) {
		super(context, FollowEntry.class);
		this.type = type;
		this.refreshLayout = refreshLayout;
		refreshLayout.setOnRefreshListener(this);
		if (userId == null) {
			MobUser user = AccountManager.getInstance().getUser();
			userId = user.getUserid();
			roleId = user.getRoleId();
			serverId = user.getServerId();
		}
		this.userId = userId;
		this.roleId = roleId;
		this.serverId = serverId;
	}

	public void loadData() {
		load(1);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMoreVisible() {
		load(page + 1);
	}

	private void load(int page) {
		CommunityRequest request;
		if (type == 0) {
			request = CommunityRequest.followTopic();
		} else if (type == 1) {
			request = CommunityRequest.publishTopic();
		} else {
			request = CommunityRequest.replyTopic();
		}
		request.sendDefault();
		request.addParam("user_id", userId);
		request.addParam("role_id", roleId);
		request.addParam("server_id", serverId);
		request.addIntParam("page", page);
		request.setListener(this);
	}

	/**
	 * data: list, page and pages.
	 */
	@Override
	public void onResult(String path, Object data, int rt) {
		refreshLayout.setRefreshing(false);
		if (rt != 0) {
			return;
		}
		JSONObject json = (JSONObject) data;
		page = json.optInt("page");
		if (page == 1) {
			items.clear();
		}
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			items.add(FollowEntry.fromJson(list.optJSONObject(i)));
		}
		setLoadMoreEnabled(page < json.optInt("pages"));
		notifyDataSetChanged();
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
