package com.bralaro.sdks.game.community.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.community.model.RankEntry;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.sdks.game.community.request.ResponseListener;
import com.bralaro.sdks.game.loadmore.LoadMoreAdapter;
import com.bralaro.util.ResourceLookup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One rank board, battle (type 0) or wealth (type 1), a page at a time; pulling reloads it, the
 * footer row loads the next page. A tapped row goes to the callback.
 */
public class RankListAdapter extends LoadMoreAdapter implements ResponseListener,
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private int type;
	private SwipeRefreshLayout refreshLayout;
	private RankCallback callback;
	private int page;
	private String selfKey;

	public RankListAdapter(Context context, int type, ListView listView, SwipeRefreshLayout refreshLayout) {
		super(context, RankEntry.class);
		this.type = type;
		this.refreshLayout = refreshLayout;
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	public void setCallback(RankCallback callback) {
		this.callback = callback;
	}

	/**
	 * The user's own rank on this board as a number, null or "0" when not ranked.
	 */
	public String getSelfKey() {
		return selfKey;
	}

	public void refresh() {
		load(1);
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMoreVisible() {
		load(page + 1);
	}

	private void load(int page) {
		CommunityRequest request = type == 0 ? CommunityRequest.rankFighting() : CommunityRequest.rankMoney();
		request.sendDefault();
		MobUser user = AccountManager.getInstance().getUser();
		request.addParam("user_id", user.getUserid());
		request.addParam("role_id", user.getRoleId());
		request.addParam("server_id", user.getServerId());
		request.addIntParam("page", page);
		request.setListener(this);
	}

	/**
	 * data: list, page, pages, self_rank and the board's note (subject, content), if it has one.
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
			items.add(RankEntry.fromJson(list.optJSONObject(i)));
		}
		setLoadMoreEnabled(page < json.optInt("pages"));
		notifyDataSetChanged();
		selfKey = json.optString("self_rank", null);
		if (callback != null) {
			callback.setSelfRank(type, selfKey);
			callback.updateNote(type, json.optJSONObject("note"));
		}
	}

	@Override
	public View getDataView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(ResourceLookup.getLayoutId("vsgm_tony_item_rank"), parent, false);
		}
		RankEntry entry = (RankEntry) getItem(position);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("rank_num"))).setText(String.valueOf(entry.rank));
		((TextView) convertView.findViewById(ResourceLookup.getViewId("role_name"))).setText(entry.roleName);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("server_name"))).setText(entry.serverName);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("rank_value"))).setText(String.valueOf(entry.value));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row has no item
		RankEntry entry = (RankEntry) getItem(position);
		if (entry != null && callback != null) {
			callback.onRankItem(entry);
		}
	}
}
