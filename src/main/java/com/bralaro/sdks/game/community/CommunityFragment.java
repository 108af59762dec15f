/*
 * Hosts the community screen: a pager with swiping turned off, driven by a bottom radio tab bar
 * through TabCheckListener, with back and close buttons. The user type from AccountManager is read
 * before the pager is built, and type 2 hides the tab bar entirely. In landscape the tab bar
 * slides away two seconds after the view is built or on any touch reported by the touch view, and
 * the menu button slides it back. Page selections go to the shown page through
 * CommunityPageListener, and selectTopicTab lets other code jump to the topic page.
 */
package com.bralaro.sdks.game.community;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norretro.view.CustomViewPager;
import com.norretro.view.TouchCallbackView;
import com.bralaro.account.AccountManager;
import com.bralaro.sdks.game.login.BaseFragment;
import com.bralaro.util.DisplayUtils;

public class CommunityFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Package-visible so TabCheckListener can switch pages on it; with swiping disabled, only the
	 * tabs and selectTopicTab move it.
	 */
	CustomViewPager viewPager;

	/**
	 * Read by CommunityPageListener to reach the fragment of a newly selected page.
	 */
	CommunityPagerAdapter pagerAdapter;

	RadioGroup tabGroup;

	int userType;

	private ImageButton menuButton;

	/**
	 * Captured once in onCreateView; it decides whether the menu button and touch view are wired
	 * at all.
	 */
	private boolean isLandscape;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(getLayoutId("vsgm_tony_community"), container, false);

		ImageView centerLogo = (ImageView) rootView.findViewById(getViewId("vsgm_tony_center_logo"));

		// User type must be read before the adapter is built, because CommunityPagerAdapter reads
		// this field in its constructor to decide which pages exist.
		userType = AccountManager.getInstance().getUserType();
		viewPager = (CustomViewPager) rootView.findViewById(getViewId("view_pager"));
		viewPager.setSwipeEnabled(false);
		pagerAdapter = new CommunityPagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabGroup = (RadioGroup) rootView.findViewById(getViewId("bottom_tab"));

		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));

		// For user type 2 the tabs are removed from layout, so only selectTopicTab can change the
		// page.
		if (userType == 2) {
			tabGroup.setVisibility(View.GONE);
		}

		viewPager.addOnPageChangeListener(new CommunityPageListener(this));

		rootView.findViewById(getViewId("back_btn")).setOnClickListener(this);
		rootView.findViewById(getViewId("close_btn")).setOnClickListener(this);

		isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		setTabIcon((RadioButton) rootView.findViewById(getViewId("radio_rank")),
						"vsgm_tony_selector_rank");
		setTabIcon((RadioButton) rootView.findViewById(getViewId("radio_topic")),
						"vsgm_tony_selector_topic");
		setTabIcon((RadioButton) rootView.findViewById(getViewId("radio_interest")),
						"vsgm_tony_selector_my_follow");

		// CommunityTouchListener returns false, so this listener never consumes touches on the
		// root view.
		rootView.setOnTouchListener(new CommunityTouchListener(this));

		// The menu button and touch view are looked up only in landscape; in portrait menuButton
		// stays null and nothing here hides the tab bar.
		if (isLandscape) {
			menuButton = (ImageButton) rootView.findViewById(getViewId("show_menu_btn"));
			menuButton.setOnClickListener(this);

			TouchCallbackView touchView = (TouchCallbackView) rootView.findViewById(getViewId("touch_view"));

			touchView.setTouchCallback(new CommunityTouchCallback(this));

			// Hides the bar once, 2000 ms after the view is built; hideTabBar checks visibility,
			// so a bar that is already hidden is left alone.
			new Handler().postDelayed(new HideMenuRunnable(this), 2000);

		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentRegistry.registerFragment(this);
	}

	@Override
	public int getContentViewId() {
		return getViewId("main_content_layout");
	}

	/**
	 * Y deltas are fractions of the bar's own height: showing slides from -1 (one full height
	 * above) to 0, and hiding slides from 0 to -1, over 300 ms. The visibility change itself is
	 * left to TabAnimationListener, which is given the direction.
	 */
	private void slideTabBar(final boolean show) {

		int startYDelta = show ? -1 : 0;
		int endYDelta = show ? 0 : -1;
		TranslateAnimation anim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, startYDelta,
						Animation.RELATIVE_TO_SELF, endYDelta);
		anim.setDuration(300);
		anim.setAnimationListener(new TabAnimationListener(this, show));

		tabGroup.startAnimation(anim);
	}

	/**
	 * Does nothing while the bar is visible, so repeated menu clicks don't restart the slide-in.
	 */
	private void showTabBar() {

		if (tabGroup.getVisibility() != View.VISIBLE) {

			slideTabBar(true);
		}
	}

	/**
	 * Package-private for HideMenuRunnable and CommunityTouchCallback; it acts only when the bar
	 * is currently visible.
	 */
	final void hideTabBar() {

		if (tabGroup.getVisibility() == View.VISIBLE) {

			slideTabBar(false);
		}
	}

	/**
	 * setCompoundDrawables draws with the drawable's own bounds, so the icon is given a 24 dp
	 * square first; without setBounds its bounds would be empty.
	 */
	private void setTabIcon(RadioButton button, String resName) {
		Drawable dw = getActivity().getResources().getDrawable(
						getDrawableId(resName));
		int drawableSize = DisplayUtils.dpToPx(getActivity(), 24);
		dw.setBounds(0, 0, drawableSize, drawableSize);
		button.setCompoundDrawables(null, dw, null, null);
	}

	@Override
	public void onClick(View v) {

		// View ids are resolved by name at runtime, so they are not constants and a switch can't
		// be used.
		if (v.getId() == getViewId("back_btn")) {
			goBack();
		}

		else if (v.getId() == getViewId("close_btn")) {
			getActivity().finish();
		}

		else if (v.getId() == getViewId("show_menu_btn")) {
			showTabBar();
		}
	}

	@Override
	public void showBackButton() {
		if (getView() != null) {
			getView().findViewById(getViewId("back_btn")).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideBackButton() {
		if (getView() != null) {
			getView().findViewById(getViewId("back_btn")).setVisibility(View.GONE);
		}
	}

	/**
	 * Always reports the back press as handled, even when the child back stack is empty and there
	 * is nothing to pop.
	 */
	@Override
	public boolean goBack() {
		getChildFragmentManager().popBackStack();
		return true;
	}

	/**
	 * With more than one page, the topic page is index 1: the pager jumps there without animation,
	 * the tab is checked, and the page reloads. With one page, that page is cast as the topic page
	 * and loads its content. Checking the tab also fires TabCheckListener, which sets item 1
	 * again.
	 */
	public void selectTopicTab() {

		if (pagerAdapter.getCount() > 1) {
			viewPager.setCurrentItem(1, false);
			tabGroup.check(getViewId("radio_topic"));
			CommunityTopicFragment fragment = (CommunityTopicFragment) pagerAdapter.getItem(1);
			fragment.reload();
		} else {
			CommunityTopicFragment fragment = (CommunityTopicFragment) pagerAdapter.getItem(0);
			fragment.loadContent();
		}
	}
}
