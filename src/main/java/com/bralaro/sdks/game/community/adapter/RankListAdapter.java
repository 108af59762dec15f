package com.bralaro.sdks.game.community.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaro.sdks.game.community.model.RankEntry;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;

/**
 * One rank board, battle (type 0) or wealth (type 1), a page at a time; pulling reloads it, the
 * footer row loads the next page. A tapped row goes to the callback.
 */
public class RankListAdapter extends PagedListAdapter implements AdapterView.OnItemClickListener {
	private int type;
	private RankCallback callback;
	private String selfRank;

	public RankListAdapter(Context context, int type, ListView listView, SwipeRefreshLayout refreshLayout) {
		super(context, RankEntry.class);
		this.type = type;
		setRefreshLayout(refreshLayout);
		listView.setOnItemClickListener(this);
	}

	public void setCallback(RankCallback callback) {
		this.callback = callback;
	}

	/**
	 * The user's own rank on this board as a number, null or "0" when not ranked.
	 */
	public String getSelfRank() {
		return selfRank;
	}

	public void refresh() {
		load(1);
	}

	@Override
	CommunityRequest newRequest() {
		// Any type but 0 is the wealth board.
		return type == 0 ? CommunityRequest.rankFighting() : CommunityRequest.rankMoney();
	}

	@Override
	Object parseItem(JSONObject json) {
		return RankEntry.fromJson(json);
	}

	/**
	 * data: self_rank and the board's note (subject, content), if it has one.
	 */
	@Override
	void onPageLoaded(JSONObject json) {
		// A missing self_rank gives null.
		selfRank = json.optString("self_rank", null);
		if (callback != null) {
			callback.setSelfRank(type, selfRank);
			// note is null when the board has none.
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
