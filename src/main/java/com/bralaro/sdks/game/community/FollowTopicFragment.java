/*
 * Shows topic lists in a pager with up to three pages: topics followed, and, only when viewing
 * one's own account, topics published and topics replied to. Each page inflates its own list
 * layout with its own refresh view and FollowTopicAdapter, which is given the list index 0, 1 or 2
 * and the ids from the arguments. FollowTopicTabListener and FollowTopicPageListener keep the
 * radio tabs and the pager in step. The root view is built once and reused, and tapping a row in
 * any list opens that post's topic page via FragmentRegistry.
 */
package com.bralaro.sdks.game.community;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norretro.view.CustomViewPager;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.community.adapter.FollowTopicAdapter;
import com.bralaro.sdks.game.community.model.FollowEntry;
import com.bralaro.util.DisplayUtils;
import com.bralaro.util.ResourceLookup;

public class FollowTopicFragment extends CommunityBaseFragment implements ListView.OnItemClickListener {

	/**
	 * Kept so later onCreateView calls return the same tree without rebuilding adapters or
	 * reloading.
	 */
	private View rootView;
	/**
	 * Package-visible for FollowTopicTabListener, which moves it when a tab is checked.
	 */
	CustomViewPager topicPager;
	private FollowTopicPagerAdapter topicAdapter;
	private RadioGroup tabGroup;
	private ListView followListView;
	private ListView publishListView;
	private ListView replyListView;

	private String userId;
	private String roleId;
	private String serverId;

	FollowTopicAdapter followAdapter;
	FollowTopicAdapter publishAdapter;
	FollowTopicAdapter replyAdapter;

	public static FollowTopicFragment newInstanceWithArgs(String userId,
			String roleId, String serverId) {
		FollowTopicFragment fragment = new FollowTopicFragment();
		Bundle args = new Bundle();
		args.putString("user_id", userId);
		args.putString("role_id", roleId);
		args.putString("server_id", serverId);
		fragment.setArguments(args);
		return fragment;
	}

	public static FollowTopicFragment newInstance() {
		return new FollowTopicFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuse the already created view, detached from its old parent
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent)
				parent.removeView(rootView);
			return rootView;
		}

		rootView = inflater.inflate(getLayoutId("vsgm_tony_community_follow_topic"), container, false);

		TextView subTitle = (TextView) rootView.findViewById(getViewId("sub_title"));
		Drawable dw = this.getResources().getDrawable(ResourceLookup.getDrawableId("vsgm_tony_icon_here"));
		int drawableSize = DisplayUtils.dpToPx(getActivity(), 16);
		dw.setBounds(0, 0, drawableSize, drawableSize);
		subTitle.setCompoundDrawables(dw, null, null, null);
		subTitle.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 4));

		topicPager = (CustomViewPager) rootView.findViewById(getViewId("topic_pager"));
		tabGroup = (RadioGroup) rootView.findViewById(getViewId("topic_tab_group"));

		tabGroup.setOnCheckedChangeListener(new FollowTopicTabListener(this));

		topicPager.addOnPageChangeListener(new FollowTopicPageListener(this));

		topicAdapter = new FollowTopicPagerAdapter(this);

		Bundle args = getArguments();
		if (args != null) {
			userId = args.getString("user_id");
			roleId = args.getString("role_id");
			serverId = args.getString("server_id");
		}

		// Inflates the same list layout three separate times so each page has its own list and
		// refresh view; with a null root, the pager supplies layout params when it adds each page.
		View followView = inflater.inflate(getLayoutId("vsgm_tony_list"), null);
		View publishView = inflater.inflate(getLayoutId("vsgm_tony_list"), null);
		View replyView = inflater.inflate(getLayoutId("vsgm_tony_list"), null);

		followListView = (ListView) followView.findViewById(getViewId("list_view"));
		followListView.setOnItemClickListener(this);
		// Divider height is in pixels, so dividers are one pixel thick.
		followListView.setDividerHeight(1);
		SwipeRefreshLayout followRefreshLayout = (SwipeRefreshLayout) followView.findViewById(getViewId("refresh_view"));
		// The fourth argument is the list kind and matches the page index: 0 follow, 1 publish, 2
		// reply.
		followAdapter = new FollowTopicAdapter(getActivity(), followListView, followRefreshLayout, 0, userId, roleId, serverId);

		publishListView = (ListView) publishView.findViewById(getViewId("list_view"));
		publishListView.setOnItemClickListener(this);
		publishListView.setDividerHeight(1);
		SwipeRefreshLayout publishRefreshLayout = (SwipeRefreshLayout) publishView.findViewById(getViewId("refresh_view"));
		publishAdapter = new FollowTopicAdapter(getActivity(), publishListView, publishRefreshLayout, 1, userId, roleId, serverId);

		replyListView = (ListView) replyView.findViewById(getViewId("list_view"));
		replyListView.setOnItemClickListener(this);
		replyListView.setDividerHeight(1);
		SwipeRefreshLayout replyRefreshLayout = (SwipeRefreshLayout) replyView.findViewById(getViewId("refresh_view"));
		replyAdapter = new FollowTopicAdapter(getActivity(), replyListView, replyRefreshLayout, 2, userId, roleId, serverId);

		// The follow page is always index 0 and loads for every viewer.
		topicAdapter.addPage(followView);
		bindFollowList();

		MobUser user = AccountManager.getInstance().getUser();
		// Shows one's own lists when no user id was passed or all three ids match the signed-in
		// user. Example: the same user id with a different server id gets only the follow page,
		// and the publish and reply tabs are hidden.
		if (userId == null || (user.getUserid().equals(userId)
						&& user.getServerId().equals(serverId) && user
						.getRoleId().equals(roleId))) {
			topicAdapter.addPage(publishView);
			bindPublishList();

			topicAdapter.addPage(replyView);
			bindReplyList();
		}
		else {
			subTitle.setText(getStringId("vsgm_tony_other_follow_topic"));
			// Hiding these tabs keeps FollowTopicTabListener from requesting pages 1 and 2, which
			// don't exist here.
			rootView.findViewById(getViewId("tab_publish")).setVisibility(View.GONE);
			rootView.findViewById(getViewId("tab_reply")).setVisibility(View.GONE);
		}

		// The adapter is set only after every page is added; a PagerAdapter whose count changes
		// after setAdapter needs notifyDataSetChanged.
		topicPager.setAdapter(topicAdapter);

		return rootView;
	}

	/**
	 * Binding attaches the adapter and starts its load at once, so each list loads once per view
	 * build.
	 */
	private void bindFollowList() {
		followListView.setAdapter(followAdapter);

		followAdapter.loadData();

	}

	private void bindPublishList() {
		publishListView.setAdapter(publishAdapter);

		publishAdapter.loadData();

	}

	private void bindReplyList() {
		replyListView.setAdapter(replyAdapter);

		replyAdapter.loadData();

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter is taken from the clicked list, so one handler serves all three lists; a
		// null entry is ignored.
		FollowTopicAdapter adapter = (FollowTopicAdapter) parent.getAdapter();

		final FollowEntry followItem = (FollowEntry)adapter.getItem(position);
		if (followItem == null) return;
		CommunityTopicFragment fragment = CommunityTopicFragment.newInstanceByPostId(followItem.id);
		FragmentRegistry.showContentFragment(fragment);
	}
}
