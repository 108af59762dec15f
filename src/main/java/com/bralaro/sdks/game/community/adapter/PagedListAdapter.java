package com.bralaro.sdks.game.community.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.sdks.game.community.request.ResponseListener;
import com.bralaro.sdks.game.loadmore.LoadMoreAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A community list served a page at a time: each request names the role and the page, each reply
 * holds list, page and pages. Page 1 replaces the rows, the footer row loads the next page, and
 * pulling the refresh layout, if the list has one, loads page 1 again.
 */
abstract class PagedListAdapter extends LoadMoreAdapter implements ResponseListener,
		SwipeRefreshLayout.OnRefreshListener {
	private String userId;
	private String roleId;
	private String serverId;
	private int page;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * The current user's list, with the user as it is at each load.
	 */
	PagedListAdapter(Context context, Class itemClass) {
		super(context, itemClass);
	}

	/**
	 * A role's list; null ids mean the current user.
	 */
	PagedListAdapter(Context context, Class itemClass, String userId, String roleId, String serverId) {
		super(context, itemClass);
		// Only userId is tested: when it is null, all three ids come from the user now, even if
		// the others were given.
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

	/**
	 * Pulling the layout loads page 1 again; each reply ends its spinner.
	 */
	final void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
		refreshLayout.setOnRefreshListener(this);
	}

	/**
	 * The request for this list's path, without its params.
	 */
	abstract CommunityRequest newRequest();

	/**
	 * One row of the reply's list.
	 */
	abstract Object parseItem(JSONObject json);

	/**
	 * The reply's other fields, after the rows are shown.
	 */
	void onPageLoaded(JSONObject json) {
	}

	final void load(int page) {
		CommunityRequest request = newRequest();
		request.setDefaultDeviceInfo();
		MobUser user = AccountManager.getInstance().getUser();
		// For the current user's list the ids stay null, so each load reads the user afresh.
		request.addParam("user_id", userId != null ? userId : user.getUserid());
		request.addParam("role_id", userId != null ? roleId : user.getRoleId());
		request.addParam("server_id", userId != null ? serverId : user.getServerId());
		request.addIntParam("page", page);
		request.sendWithCallback(this);
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMoreVisible() {
		// page is the last page answered, 0 before any reply, so a first footer load asks for page
		// 1.
		load(page + 1);
	}

	/**
	 * data: list, page and pages, and the fields onPageLoaded reads.
	 */
	@Override
	public void onResult(String path, Object data, int resultCode) {
		// The spinner ends on every reply, failed ones included.
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		if (resultCode != 0) {
			return;
		}
		JSONObject json = (JSONObject) data;
		// The reply's page number, not the one asked for, decides whether the rows are replaced.
		page = json.optInt("page");
		if (page == 1) {
			items.clear();
		}
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			items.add(parseItem(list.optJSONObject(i)));
		}
		// Footer loads stop on the last page: page 2 of 2 turns them off.
		setLoadMoreEnabled(page < json.optInt("pages"));
		notifyDataSetChanged();
		// Runs after the rows are in, so counts such as the selection see the new items.
		onPageLoaded(json);
	}
}
