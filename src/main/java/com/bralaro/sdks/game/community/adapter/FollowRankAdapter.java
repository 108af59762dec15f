package com.bralaro.sdks.game.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretro.view.RefreshableView;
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
 * The roles a role follows, a page at a time; null ids mean the current user. The cover over the
 * list stays until the first page loads.
 */
public class FollowRankAdapter extends LoadMoreAdapter implements ResponseListener {
	private String userId;
	private String roleId;
	private String serverId;
	private RefreshableView refreshableView;
	private int page;

	public FollowRankAdapter(Context context, String userId, String roleId, String serverId) {
		super(context, RankEntry.class);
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

	public void setRefreshableView(RefreshableView refreshableView) {
		this.refreshableView = refreshableView;
	}

	public void loadData() {
		load(1);
	}

	@Override
	public void onLoadMoreVisible() {
		load(page + 1);
	}

	private void load(int page) {
		CommunityRequest request = CommunityRequest.followRank();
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
		if (rt != 0) {
			return;
		}
		refreshableView.showContent();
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
	}

	@Override
	public View getDataView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(ResourceLookup.getLayoutId("vsgm_tony_item_role"), parent, false);
		}
		RankEntry entry = (RankEntry) getItem(position);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("role_name"))).setText(entry.roleName);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("server_name"))).setText(entry.serverName);
		((TextView) convertView.findViewById(ResourceLookup.getViewId("role_follows"))).setText(context.getString(
				ResourceLookup.getStringId("vsgm_tony_follows"), entry.follows));
		return convertView;
	}
}
