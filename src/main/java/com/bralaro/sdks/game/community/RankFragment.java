/*
 * Shows the leaderboards allowed by the account's rank type: a battle board, a wealth board, or
 * both. Each board is a pull-to-refresh list with its own RankListAdapter, held in a pager that
 * the tabs switch. The adapters report back through RankCallback: the user's own rank becomes a
 * hint that fades in and out, notes for each board fill a cache that controls the note button and
 * dialog, and tapping an entry opens that user's profile. Board keys are 0 for battle and 1 for
 * wealth; when only one board exists it sits at pager index 0, so lookups use rankType - 1 instead
 * of the current page.
 */
package com.bralaro.sdks.game.community;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norretro.view.CustomViewPager;
import com.bralaro.account.AccountManager;
import com.bralaro.sdks.game.community.adapter.RankCallback;
import com.bralaro.sdks.game.community.adapter.RankListAdapter;
import com.bralaro.sdks.game.community.model.RankEntry;
import com.bralaro.sdks.game.login.BaseFragment;
import com.bralaro.sdks.game.login.ContentFragment;
import com.bralaro.util.DisplayUtils;
import com.bralaro.util.ResourceLookup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RankFragment extends CommunityBaseFragment implements
		View.OnClickListener, RankCallback {
	CustomViewPager viewPager;
	private RadioGroup tabGroup;
	private ListView battleList;
	/**
	 * Null when rankType is 2 because the battle board is never built, and wealthAdapter is
	 * likewise null when rankType is 1; the back handlers check for this.
	 */
	RankListAdapter battleAdapter;
	private ListView wealthList;
	RankListAdapter wealthAdapter;
	private RankPagerAdapter pagerAdapter;
	TextView selfRank;
	// 0 shows both boards, 1 only the battle board, 2 only the wealth board
	private int rankType;
	private View noteButton;
	private String lastRankKey;
	/**
	 * Notes keyed by board, 0 for battle and 1 for wealth, holding only non-empty JSON objects as
	 * updateNote enforces.
	 */
	private Map noteCache = new HashMap();
	/**
	 * Set when a fade-in starts and cleared when RankAnimationListener sees the animation end;
	 * showRankHint uses it to avoid fading in a hint that is already visible.
	 */
	boolean animating = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId("vsgm_tony_community_rank"), container,
				false);
		TextView subTitle = (TextView) root.findViewById(getViewId("sub_title"));
		Drawable dw = getResources().getDrawable(ResourceLookup.getDrawableId("vsgm_tony_icon_here"));
		int drawableSize = DisplayUtils.dpToPx(getActivity(), 16.0F);
		dw.setBounds(0, 0, drawableSize, drawableSize);
		subTitle.setCompoundDrawables(dw, null, null, null);
		subTitle.setCompoundDrawablePadding(DisplayUtils.dpToPx(
				getActivity(), 4.0F));
		viewPager = (CustomViewPager) root.findViewById(getViewId("rank_pager"));
		tabGroup = (RadioGroup) root.findViewById(getViewId("rank_tab_group"));
		tabGroup.setOnCheckedChangeListener(new RankTabListener(this));
		viewPager.addOnPageChangeListener(new RankPageListener(this));

		rankType = AccountManager.getInstance().getRankType();

		pagerAdapter = new RankPagerAdapter(this);
		RadioButton battleTab = (RadioButton) root.findViewById(getViewId("tab_battle"));
		// Each tab starts hidden and is shown only when its board is built; with rankType 2 the
		// wealth list becomes page 0 because nothing is added before it.
		battleTab.setVisibility(View.GONE);
		if ((rankType == 0) || (rankType == 1)) {
			battleTab.setVisibility(View.VISIBLE);
			View battleView = inflater.inflate(getLayoutId("vsgm_tony_list"),
					null);
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) battleView
					.findViewById(getViewId("refresh_view"));
			battleList = (ListView) battleView.findViewById(getViewId("list_view"));
			battleList.setDivider(getResources().getDrawable(
					ResourceLookup.getColorId("vsgm_tony_color_gray_line")));
			battleList.setDividerHeight(2);
			// The second argument is the board key, 0 here and 1 for wealth, the same keys used by
			// setSelfRank and the note cache.
			battleAdapter = new RankListAdapter(getActivity(), 0, battleList,
					swipe);
			pagerAdapter.addPage(battleView);

			setupBattleList();
		}

		RadioButton wealthTab = (RadioButton) root.findViewById(getViewId("tab_wealth"));
		wealthTab.setVisibility(View.GONE);
		if ((rankType == 0) || (rankType == 2)) {
			wealthTab.setVisibility(View.VISIBLE);
			View wealthView = inflater.inflate(getLayoutId("vsgm_tony_list"),
					null);
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) wealthView
					.findViewById(getViewId("refresh_view"));
			wealthList = (ListView) wealthView.findViewById(getViewId("list_view"));
			wealthList.setDivider(getResources().getDrawable(
					ResourceLookup.getColorId("vsgm_tony_color_gray_line")));
			wealthList.setDividerHeight(2);
			wealthAdapter = new RankListAdapter(getActivity(), 1, wealthList,
					swipe);
			pagerAdapter.addPage(wealthView);

			setupWealthList();
		}
		// The adapter is attached only after all pages are added, because getCount reads the page
		// list.
		viewPager.setAdapter(pagerAdapter);

		selfRank = (TextView) root.findViewById(getViewId("self_rank"));
		noteButton = root.findViewById(getViewId("rank_note_btn"));
		noteButton.setOnClickListener(this);
		return root;
	}

	public void showFragment(BaseFragment fragment) {
		FragmentRegistry.showFragment(CommunityFragment.class, fragment);
	}

	private void setupBattleList() {
		battleList.setAdapter(battleAdapter);
		battleAdapter.setCallback(this);
		battleAdapter.refresh();
	}

	private void setupWealthList() {
		wealthList.setAdapter(wealthAdapter);
		wealthAdapter.setCallback(this);
		wealthAdapter.refresh();
	}

	@Override
	public void setSelfRank(int type, String rank) {
		try {
			if (type != viewPager.getCurrentItem()) {
				if (rankType <= 0) {
					return;
				}
			}
			if ((rank == null) || (Integer.valueOf(rank).intValue() == 0)) {
				selfRank.setText(getResources().getString(
						ResourceLookup.getStringId("vsgm_tony_not_in_rank")));
			} else {
				// the hint is shown only once for the same board and rank
				String currentKey = type + "|" + rank;
				if (currentKey.equals(lastRankKey)) {
					return;
				}
				selfRank.setText(getResources().getString(
						ResourceLookup.getStringId("vsgm_tony_rank_self"), rank));
				showRankHint();
			}
			// The key is also stored after the not-ranked text, for example "1|null", so a later
			// real rank for that board shows the hint again.
			lastRankKey = type + "|" + rank;
		} catch (Exception e) {
		}
	}

	/**
	 * The fade-out waits 3000 ms and then runs for 800 ms, after which RankAnimationListener hides
	 * the text. If a hint is already animating, only the fade-out is restarted, so the text stays
	 * up and the 3-second wait begins again. Otherwise a 300 ms fade-in that starts after 300 ms
	 * is combined with the fade-out in one set.
	 */
	private void showRankHint() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setStartOffset(3000L);
		fadeOut.setDuration(800L);
		fadeOut.setAnimationListener(new RankAnimationListener(this));

		AnimationSet animationSet = null;
		if (!animating) {
			animationSet = new AnimationSet(true);
			AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
			fadeIn.setStartOffset(300L);
			fadeIn.setDuration(300L);
			animating = true;
			selfRank.startAnimation(fadeIn);
			animationSet.addAnimation(fadeIn);
			animationSet.addAnimation(fadeOut);
		}
		if (animationSet == null) {
			selfRank.startAnimation(fadeOut);
		} else {
			selfRank.startAnimation(animationSet);
		}
	}

	@Override
	public void setUserVisibleState(boolean visible) {
		super.setUserVisibleState(visible);
	}

	@Override
	public void onRankItem(RankEntry rank) {
		showFragment(UserProfileFragment.newInstance(rank));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == getViewId("rank_note_btn")) {
			RankNoteDialog dialog;
			// With both boards the note follows the current page. With one board the key is
			// rankType - 1, for example 1 for a wealth-only board at page 0. The button is visible
			// only while updateNoteButton finds a note for that key.
			if (rankType <= 0) {
				int pos = viewPager.getCurrentItem();
				dialog = new RankNoteDialog(getActivity(),
						(JSONObject) noteCache.get(pos));
			} else {
				dialog = new RankNoteDialog(getActivity(),
						(JSONObject) noteCache.get(rankType - 1));
			}
			dialog.show();
		}
	}

	@Override
	public boolean onBackPressed() {
		// While the fragment is closing this returns false and leaves the back press to others.
		// Otherwise it swaps the content area to a new ContentFragment, pops the child stack and
		// redraws the lists. It then reports the press as handled, even if one of those steps
		// throws.
		if (!isClosing()) {
			try {
				replaceFragment(ResourceLookup.getViewId("content_layout"),
						new ContentFragment());
				setUserVisibleState(false);
				getChildFragmentManager().popBackStack();
				if (battleAdapter != null) {
					battleAdapter.notifyDataSetChanged();
				}
				if (wealthAdapter != null) {
					wealthAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean handleBack() {
		if (battleAdapter != null) {
			battleAdapter.notifyDataSetChanged();
		}
		if (wealthAdapter != null) {
			wealthAdapter.notifyDataSetChanged();
		}
		return super.handleBack();
	}

	@Override
	public void updateNote(int pos, JSONObject json) {
		// Removing first means that null or empty JSON clears any earlier note for that board,
		// which hides the button.
		noteCache.remove(pos);
		if ((json != null) && (json.length() > 0)) {
			noteCache.put(pos, json);
		}
		updateNoteButton();
	}

	/**
	 * Uses the same key rule as onClick, so the button is shown exactly when a click would find a
	 * note.
	 */
	final void updateNoteButton() {
		int pos = 0;
		if (rankType <= 0) {
			pos = viewPager.getCurrentItem();
		} else {
			pos = rankType - 1;
		}
		if ((!noteCache.containsKey(pos))
				|| (noteCache.get(pos) == null)) {
			noteButton.setVisibility(View.GONE);
		} else {
			noteButton.setVisibility(View.VISIBLE);
		}
	}
}
