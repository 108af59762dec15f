/*
 * Shows a two-page message box, with personal messages on page 0 and system messages on page 1,
 * each a pull-to-refresh list with its own MessageListAdapter. The view tree is built on the first
 * call and returned again on later calls; MessageTabListener and MessagePageListener keep the tabs
 * and the pager in step through the package-visible fields. The adapters call back through
 * MessageCallback: opening an item navigates away and marks the item read on the server, and
 * selection changes update the selected-count label for the visible page. Unread and total counts
 * go to the tab labels through updateTabCounts. The delete button sends the current page's
 * selected ids, with the page index as request data, to MessageDeleteListener.
 */
package com.bralaro.sdks.game.community;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norretro.view.CustomViewPager;
import com.bralaro.sdks.game.community.adapter.MessageCallback;
import com.bralaro.sdks.game.community.adapter.MessageListAdapter;
import com.bralaro.sdks.game.community.model.Message;
import com.bralaro.sdks.game.community.request.CommunityRequest;
import com.bralaro.util.DisplayUtils;
import com.bralaro.util.ResourceLookup;

import org.json.JSONArray;

public class MessageFragment extends CommunityBaseFragment implements
		View.OnClickListener, MessageCallback {
	private View rootView;
	/**
	 * Package-visible, like the tab buttons, the adapters and the delete bar, because
	 * MessagePageListener and MessageTabListener read and drive them directly.
	 */
	CustomViewPager pager;
	private MessagePagerAdapter pagerAdapter;
	private RadioGroup tabGroup;
	RadioButton personalTab;
	RadioButton systemTab;
	private ListView personalList;
	MessageListAdapter personalAdapter;
	private ListView systemList;
	MessageListAdapter systemAdapter;
	private TextView selectText;
	View deleteLayout;

	public static MessageFragment newInstance() {
		return new MessageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// the view built on the first call is reused afterwards
		if (rootView != null) {
			// A view can have only one parent, so the cached root is detached from its old
			// container before it is returned and attached again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(getLayoutId("vsgm_tony_community_message"),
					container, false);
			TextView subTitle = (TextView) rootView.findViewById(getViewId("sub_title"));
			Drawable dw = getResources().getDrawable(ResourceLookup.getDrawableId("vsgm_tony_icon_here"));
			int drawableSize = DisplayUtils.dpToPx(getActivity(), 16.0F);
			dw.setBounds(0, 0, drawableSize, drawableSize);
			subTitle.setCompoundDrawables(dw, null, null, null);
			subTitle.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 4.0F));
			pager = (CustomViewPager) rootView.findViewById(getViewId("message_pager"));
			pager.setSwipeEnabled(false);
			selectText = (TextView) rootView.findViewById(getViewId("select_text"));
			deleteLayout = rootView.findViewById(getViewId("delete_layout"));

			rootView.findViewById(getViewId("delete_btn")).setOnClickListener(this);

			tabGroup = (RadioGroup) rootView.findViewById(getViewId("message_tab_group"));
			personalTab = (RadioButton) rootView.findViewById(getViewId("tab_personal"));
			systemTab = (RadioButton) rootView.findViewById(getViewId("tab_system"));

			tabGroup.setOnCheckedChangeListener(new MessageTabListener(this));

			pager.addOnPageChangeListener(new MessagePageListener(this));

			pagerAdapter = new MessagePagerAdapter(this);

			// Both pages inflate the same list layout with no parent, and each copy gets its own
			// ListView, refresh view and adapter.
			View pView = inflater.inflate(getLayoutId("vsgm_tony_list"), null);
			View sView = inflater.inflate(getLayoutId("vsgm_tony_list"), null);

			personalList = (ListView) pView.findViewById(getViewId("list_view"));
			personalList.setDividerHeight(0);
			SwipeRefreshLayout pRefresh = (SwipeRefreshLayout) pView
					.findViewById(getViewId("refresh_view"));
			// The last argument is 0 here and 1 for the system list, the same as the page index
			// each list is added at.
			personalAdapter = new MessageListAdapter(getActivity(),
					personalList, pRefresh, 0);
			systemList = (ListView) sView.findViewById(getViewId("list_view"));
			systemList.setDividerHeight(0);
			SwipeRefreshLayout sRefresh = (SwipeRefreshLayout) sView
					.findViewById(getViewId("refresh_view"));
			systemAdapter = new MessageListAdapter(getActivity(), systemList,
					sRefresh, 1);

			// The order of pages fixes the indices: personal is page 0 and system is page 1, which
			// the tab, page, selection and delete handlers all assume.
			pagerAdapter.addPage(pView);
			pagerAdapter.addPage(sView);
			pager.setAdapter(pagerAdapter);

			setupPersonalList();
			setupSystemList();
			// Starts the label at zero selections before any list reports a selection.
			setSelectedCount(0);
		}

		return rootView;
	}

	/**
	 * Builds the label followed by "(count)" and colours only the digits. For count 12 the text
	 * ends in "(12)"; with total length n the span runs from n - 2 - 1 to n - 1, which covers "12"
	 * but not the closing parenthesis.
	 */
	void setSelectedCount(int count) {
		SpannableString span = new SpannableString(
				getString(getStringId("vsgm_tony_selected")) + "(" + count + ")");
		span.setSpan(new ForegroundColorSpan(getResources().getColor(ResourceLookup.getColorId(
				"vsgm_tony_color_green"))), span.length() - ("" + count).length() - 1, span
				.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		selectText.setText(span);
	}

	private void setupPersonalList() {
		// The callback is set before refresh so events from the first load reach this fragment.
		personalAdapter.setCallback(this);
		personalList.setAdapter(personalAdapter);
		personalAdapter.refresh();
	}

	private void setupSystemList() {
		systemAdapter.setCallback(this);
		systemList.setAdapter(systemAdapter);
		systemAdapter.refresh();
	}

	@Override
	public void onMessageItem(Message message) {
		// Templates below 3 open the sender's profile page; others open the topic by post id.
		if (message.templateId < 3) {
			FragmentRegistry.showContentFragment(UserProfileFragment
					.newInstance(message));
		} else {
			FragmentRegistry.showContentFragment(CommunityTopicFragment
					.newInstanceByPostId(message.postId));
		}
		// Only the first open of an unread item does this: the flag is set locally, the visible
		// list is redrawn, and the server is told by a read request whose result is not awaited.
		if (message.isRead == 0) {
			message.isRead = 1;
			if (pager.getCurrentItem() == 0) {
				personalAdapter.notifyDataSetChanged();
				// Only the personal tab keeps a decremented unread count and gets a new label; the
				// system list is only redrawn.
				personalAdapter.unreadCount--;
				updateTabCounts(0, personalAdapter.totalCount,
						personalAdapter.unreadCount);
			} else {
				systemAdapter.notifyDataSetChanged();
			}
			CommunityRequest request = CommunityRequest
					.activityMessagesSetRead();
			request.setDefaultDeviceInfo();
			request.addIntParam("id", message.id);
			request.start();
		}
	}

	@Override
	public void onSelectionChanged(int tab, int count) {
		// Selections from the hidden page are ignored, and MessagePageListener reloads the count
		// when that page is shown.
		if (tab == pager.getCurrentItem()) {
			setSelectedCount(count);
		}
	}

	@Override
	public void onClick(View view) {
		// This listener is registered only on the delete button, so every click deletes the
		// current page's selected ids, sent as a JSON array string.
		JSONArray selected = null;
		if (pager.getCurrentItem() == 0) {
			selected = personalAdapter.getSelectedIds();
		} else {
			selected = systemAdapter.getSelectedIds();
		}
		CommunityRequest request = CommunityRequest.deleteMessage();
		request.setDefaultDeviceInfo();
		request.addParam("id", selected.toString());
		// The request's data records which tab the delete came from so the callback can refresh that tab.
		request.setData(pager.getCurrentItem());
		request.sendWithCallback(new MessageDeleteListener(this, request));
	}

	@Override
	public boolean handleBack() {
		// When the fragment sits inside a profile page, that page handles the back action first;
		// the base handling runs in both cases.
		Fragment parent = getParentFragment();
		if ((parent instanceof UserProfileFragment)) {
			((UserProfileFragment) parent).onBackPressed();
		}
		return super.handleBack();
	}

	@Override
	public void updateTabCounts(int index, int total, int unread) {
		if (index == 0) {
			SpannableString span = new SpannableString(
					getString(ResourceLookup.getStringId("vsgm_tony_message_personal")) + "(" + unread
							+ "/" + total + ")");
			int start = span.toString().indexOf(unread + "/");
			span.setSpan(new ForegroundColorSpan(Color.RED), start, start
					+ String.valueOf(unread).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			personalTab.setText(span);
		} else {
			SpannableString span = new SpannableString(
					getString(ResourceLookup.getStringId("vsgm_tony_message_system")) + "(" + unread
							+ "/" + total + ")");
			int start = span.toString().indexOf(unread + "/");
			span.setSpan(new ForegroundColorSpan(Color.RED), start, start
					+ String.valueOf(unread).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			systemTab.setText(span);
		}
	}
}
