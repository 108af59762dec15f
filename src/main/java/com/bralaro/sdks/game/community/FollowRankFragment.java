/*
 * Shows a follow ranking list for the signed-in user or for another user named in the arguments.
 * The view is inflated once and reused on later onCreateView calls. On first build the fragment
 * reads the ids, picks the subtitle, wraps the content in a refresh overlay, and hands the ids and
 * overlay to FollowRankAdapter, which loads the data. FollowRankRefreshListener reloads through
 * the same adapter, and tapping a row opens that entry's user profile via FragmentRegistry.
 */
package com.bralaro.sdks.game.community;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norretro.view.RefreshableView;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.cache.OverlayHelper;
import com.bralaro.sdks.game.community.adapter.FollowRankAdapter;
import com.bralaro.sdks.game.community.model.RankEntry;
import com.bralaro.util.DisplayUtils;
import com.bralaro.util.ResourceLookup;

public class FollowRankFragment extends CommunityBaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Kept across view teardown, so a rebuilt view reuses the inflated tree and adapter without
	 * calling loadData again.
	 */
	private View rootView;
	private String userId;
	private String serverId;
	private String roleId;
	private ListView listView;
	/**
	 * Package-visible so FollowRankRefreshListener can call loadData on it.
	 */
	FollowRankAdapter adapter;
	
	private RefreshableView refreshable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuse the already created view, detached from its old parent
		if (rootView != null) {
			// A view returned from onCreateView must not already have a parent, so it is detached
			// first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent)
				parent.removeView(rootView);
			return rootView;
		}
		rootView = inflater.inflate(getLayoutId("vsgm_tony_community_follow_rank"),
				container, false);
		TextView subTitle = (TextView) rootView.findViewById(getViewId("sub_title"));
		Drawable dw = this.getResources().getDrawable(
				ResourceLookup.getDrawableId("vsgm_tony_icon_here"));
		// Gives the subtitle a 16 dp square icon on its left with 4 dp padding.
		int drawableSize = DisplayUtils.dpToPx(getActivity(), 16);
		dw.setBounds(0, 0, drawableSize, drawableSize);
		subTitle.setCompoundDrawables(dw, null, null, null);
		subTitle.setCompoundDrawablePadding(DisplayUtils
				.dpToPx(getActivity(), 4));
		listView = (ListView) rootView.findViewById(getViewId("list_view"));
		listView.setOnItemClickListener(this);
		
		MobUser user = AccountManager.getInstance().getUser();

		Bundle args = getArguments();
		// Without arguments (newInstance), all three ids stay null, which the subtitle check
		// treats as the signed-in user.
		if(args != null) {
			serverId = args.getString("server_id");
			userId = args.getString("user_id");
			roleId = args.getString("role_id");
		}
		
		// Uses the other-user subtitle only when a user id is given and any of the user, server or
		// role ids differs from the signed-in user. A null server or role id with a matching user
		// id counts as different. user is dereferenced only in this case, so a signed-in user must
		// exist whenever a user id is passed.
		if (userId != null
				&& (!user.getUserid().equals(userId)
						|| !user.getServerId().equals(serverId) || !user
						.getRoleId().equals(roleId))) {
			subTitle.setText(getStringId("vsgm_tony_other_follow_rank"));
		}

		refreshable = OverlayHelper.createOverlay(rootView.findViewById(ResourceLookup.getViewId("content_layout")));
		refreshable.setOnRefreshButtonClickListener(new FollowRankRefreshListener(this));

		adapter = new FollowRankAdapter(getActivity(), userId, roleId, serverId);
		adapter.setRefreshableView(refreshable);
		listView.setAdapter(adapter);
		adapter.loadData();
		return rootView;
	}

	public static FollowRankFragment newInstance() {
		return new FollowRankFragment();
	}

	/**
	 * Parameters come in the order user, role, server, stored under the keys onCreateView reads.
	 */
	public static FollowRankFragment newInstanceWithArgs(final String userId,
			final String roleId, final String serverId) {
		FollowRankFragment fragment = new FollowRankFragment();
		Bundle args = new Bundle();
		args.putString("user_id", userId);
		args.putString("role_id", roleId);
		args.putString("server_id", serverId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A null item is ignored rather than opening a profile.
		final RankEntry item = (RankEntry)adapter.getItem(position);
		if (item == null) return;
		UserProfileFragment fragment = UserProfileFragment.newInstance(item);
		FragmentRegistry.showContentFragment(fragment);
	}
}
