package com.bralaro.sdks.game.community;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.community.model.Message;
import com.bralaro.sdks.game.community.model.RankEntry;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.sdks.game.community.request.ResponseListener;
import com.bralaro.util.DisplayUtils;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;

/**
 * A role's page. The current user's (the profile tab, or its own role) leads to its messages,
 * followed topics and followed roles; another role's leads to that role's follows and can follow
 * or unfollow it.
 */
public class UserProfileFragment extends CommunityBaseFragment implements View.OnClickListener, ResponseListener {
	private View rootView;
	/**
	 * The role shown; null for the current user until the server answers.
	 */
	private RankEntry role;
	private boolean self;
	private Button followButton;

	public static UserProfileFragment newInstance(RankEntry role) {
		UserProfileFragment fragment = new UserProfileFragment();
		fragment.role = role;
		return fragment;
	}

	/**
	 * The page of the message's sender.
	 */
	public static UserProfileFragment newInstance(Message message) {
		return newInstance(RankEntry.create(message.senderUserId, message.senderRoleId, message.senderServerId));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuse the already created view, detached from its old parent
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		rootView = inflater.inflate(getLayoutId("vsgm_tony_community_profile"), container, false);
		TextView subTitle = (TextView) rootView.findViewById(getViewId("sub_title"));
		Drawable dw = getResources().getDrawable(ResourceLookup.getDrawableId("vsgm_tony_icon_here"));
		int drawableSize = DisplayUtils.dpToPx(getActivity(), 16);
		// A drawable set through setCompoundDrawables needs bounds; here a 16dp square beside the
		// sub title.
		dw.setBounds(0, 0, drawableSize, drawableSize);
		subTitle.setCompoundDrawables(dw, null, null, null);
		subTitle.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 4));

		MobUser user = AccountManager.getInstance().getUser();
		// Self when no role was given or when all three ids match the user; a matching userid
		// alone is not enough.
		self = role == null || (user.getUserid().equals(role.userId) && user.getServerId().equals(role.serverId)
				&& user.getRoleId().equals(role.roleId));
		followButton = (Button) rootView.findViewById(getViewId("follow_btn"));
		followButton.setOnClickListener(this);
		rootView.findViewById(getViewId("message_btn")).setOnClickListener(this);
		rootView.findViewById(getViewId("topic_btn")).setOnClickListener(this);
		rootView.findViewById(getViewId("rank_btn")).setOnClickListener(this);
		// Only the user's own messages can be read
		if (!self) {
			subTitle.setText(getStringId("vsgm_tony_other_profile"));
			rootView.findViewById(getViewId("message_btn")).setVisibility(View.GONE);
		}

		// The view is built only once, so the role is fetched only on first creation.
		CommunityRequest request = CommunityRequest.followAll();
		request.setDefaultDeviceInfo();
		addRoles(request);
		request.sendWithCallback(this);
		return rootView;
	}

	/**
	 * The user's role as user_id, role_id, server_id; another role also as follow_user_id,
	 * follow_role_id, follow_server_id.
	 */
	private void addRoles(CommunityRequest request) {
		MobUser user = AccountManager.getInstance().getUser();
		request.addParam("user_id", user.getUserid());
		request.addParam("role_id", user.getRoleId());
		request.addParam("server_id", user.getServerId());
		// For self no follow ids are sent, and role may still be null.
		if (!self) {
			request.addParam("follow_user_id", role.userId);
			request.addParam("follow_role_id", role.roleId);
			request.addParam("follow_server_id", role.serverId);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == getViewId("follow_btn")) {
			// isFollow true cancels the follow
			CommunityRequest request = CommunityRequest.roleFollow(role.isFollow);
			// Follow and unfollow answer through onResult with a path other than /follow/all.
			request.setDefaultDeviceInfo();
			addRoles(request);
			request.sendWithCallback(this);
		} else if (view.getId() == getViewId("message_btn")) {
			FragmentRegistry.showContentFragment(MessageFragment.newInstance());
		} else if (view.getId() == getViewId("topic_btn")) {
			FragmentRegistry.showContentFragment(self ? FollowTopicFragment.newInstance()
					: FollowTopicFragment.newInstanceWithArgs(role.userId, role.roleId, role.serverId));
		} else if (view.getId() == getViewId("rank_btn")) {
			FragmentRegistry.showContentFragment(self ? FollowRankFragment.newInstance()
					: FollowRankFragment.newInstanceWithArgs(role.userId, role.roleId, role.serverId));
		}
	}

	/**
	 * /follow/all answers the shown role (is_follow: whether the user follows it); a follow or
	 * unfollow answers status 1.
	 */
	@Override
	public void onResult(String path, Object data, int resultCode) {
		// A reply after the fragment is detached is dropped; the resource lookups below need it
		// attached.
		if (resultCode != 0 || !isAdded()) {
			return;
		}
		if (path.equals("/follow/all")) {
			// The server's entry replaces the one passed in, and gives role its value for self.
			role = RankEntry.fromJson((JSONObject) data);
		} else {
			// A follow or unfollow flips the local state without refetching: 10 follows becomes 11
			// on follow, 9 on unfollow.
			role.isFollow = !role.isFollow;
			role.follows += role.isFollow ? 1 : -1;
		}
		((TextView) rootView.findViewById(getViewId("role_name"))).setText(role.roleName);
		((TextView) rootView.findViewById(getViewId("server_name"))).setText(role.serverName);
		((TextView) rootView.findViewById(getViewId("follows_text"))).setText(getString(getStringId("vsgm_tony_follows"),
				role.follows));
		// The follow button is only for another role's page.
		if (!self) {
			followButton.setVisibility(View.VISIBLE);
			followButton.setText(getStringId(role.isFollow ? "vsgm_tony_unfollow" : "vsgm_tony_follow"));
		}
	}
}
