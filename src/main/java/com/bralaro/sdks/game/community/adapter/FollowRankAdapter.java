/*
 * Lists the roles that a given role follows, one server page at a time, using the paged base
 * adapter. The base adapter sends the followRank request with the role's ids and the page number,
 * then passes each row of the reply to parseItem. This class turns each row into a RankEntry and
 * draws its name, server and follow count. A successful reply also uncovers the RefreshableView.
 */
package com.bralaro.sdks.game.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretro.view.RefreshableView;
import com.bralaro.sdks.game.community.model.RankEntry;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;

/**
 * The roles a role follows, a page at a time; null ids mean the current user. The cover over the
 * list stays until the first page loads.
 */
public class FollowRankAdapter extends PagedListAdapter {
	private RefreshableView refreshableView;

	public FollowRankAdapter(Context context, String userId, String roleId, String serverId) {
		super(context, RankEntry.class, userId, roleId, serverId);
	}

	public void setRefreshableView(RefreshableView refreshableView) {
		this.refreshableView = refreshableView;
	}

	public void loadData() {
		// Page 1 makes the base adapter replace any rows already shown.
		load(1);
	}

	@Override
	CommunityRequest newRequest() {
		return CommunityRequest.followRank();
	}

	@Override
	Object parseItem(JSONObject json) {
		return RankEntry.fromJson(json);
	}

	@Override
	public void onResult(String path, Object data, int resultCode) {
		// setRefreshableView must have been called before a reply arrives. A failed reply leaves
		// the cover in place.
		if (resultCode == 0) {
			refreshableView.showContent();
		}
		// The base adapter then fills the rows, sets up the next page load and ends any spinner.
		super.onResult(path, data, resultCode);
	}

	@Override
	public View getDataView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and every field is set again below.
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
