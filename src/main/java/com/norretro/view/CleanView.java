/*
 * Shows a floating panel that animates a cleanup result. show() records the extend and deep modes,
 * picks the hide delay and fades and scales in the result view through ShowAnimationListener.
 * startIconRotation() spins the icon. startExpand() widens the icon background, with
 * ExpandProgressListener writing each step's width. When the widening ends,
 * SpeedUpAnimationListener picks the text from the status last given to onCleanStatus(), then
 * posts hideTask. In extend or deep mode, one click after that point opens the clean tool and
 * hides the panel.
 */
package com.norretro.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralaro.define.AppUtils;
import com.bralaro.sdks.rootcheck.ScoreCalculator;
import com.bralaro.sdks.rootcheck.clean.CleanListener;
import com.bralaro.sdks.rootcheck.clean.CleanPrefs;
import com.bralaro.util.DisplayUtils;
import com.bralaro.util.ResourceLookup;

public class CleanView extends FrameLayout implements View.OnClickListener, CleanListener {

	private static final String TAG = "clean";
	/**
	 * Delay in milliseconds before hideTask runs. show() sets it to 1000 in plain mode and 5000 in
	 * extend or deep mode.
	 */
	long hideDelay = 1000;
	private AnimationSet cleanAnimSet;
	private View cleanCompleteView;
	View cleanIconBg;
	private ImageView cleanIcon;
	private RotateAnimation rotateAnimation;
	private TransformAnimation widthAnimation;
	TextView accelerateText;
	TextView accelerateTextSecond;
	ImageView extensionIcon;
	/**
	 * Width the icon background grows to, computed in startExpand(). widthOffset is added to every
	 * step and is reset to 0 there.
	 */
	int maxWidth;
	int widthOffset;
	private Activity activity;
	/**
	 * Last status passed to onCleanStatus(). While it is null, the result shows a default score.
	 */
	ScoreCalculator status;
	private boolean extendMode = false;
	private boolean deepMode = false;
	/**
	 * False from show() until the widening ends. onClick() ignores clicks while it is false.
	 */
	boolean ready = false;
	/**
	 * Set by the first accepted click, so one showing opens the tool only once. It also stops
	 * hideTask from hiding the view a second time. It is reset when a result appears.
	 */
	boolean clicked = false;
	Runnable hideTask = new CleanViewHideTask(this);

	public CleanView(Activity context) {
		super(context);
		activity = context;
		initViews(context);
		// Both the whole view and the icon background report to this listener, but onClick() acts
		// only on the clean_icon_bg id.
		setOnClickListener(this);
	}

	private void initViews(Activity context) {
		LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("vsgm_tony_float_clear_view"), this);
		cleanCompleteView = this.findViewById(ResourceLookup.getViewId("clean_complete_view"));
		cleanIconBg = this.findViewById(ResourceLookup.getViewId("clean_icon_bg"));
		cleanIcon = (ImageView) this.findViewById(ResourceLookup.getViewId("clean_icon"));
		accelerateText = (TextView) this.findViewById(ResourceLookup.getViewId("accelerate_text"));
		accelerateTextSecond = (TextView) this.findViewById(ResourceLookup.getViewId("accelerate_text_second"));
		extensionIcon = (ImageView) this.findViewById(ResourceLookup.getViewId("extension_icon"));
		cleanIconBg.setOnClickListener(this);
	}

	public void setCleanMargin(int location, int size) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Location 0 puts size into the left margin and any other value puts it on the right.
		// Gravity is RIGHT in both cases.
		if (location == 0) { // 左侧
			layoutParams.leftMargin = size + DisplayUtils.dpToPx(activity, 0);
		} else {
			layoutParams.rightMargin = size;
			layoutParams.leftMargin = DisplayUtils.dpToPx(activity, 0);
		}
		layoutParams.gravity = Gravity.RIGHT;
		cleanCompleteView.setLayoutParams(layoutParams);
	}

	public void setCleanBgAnimSize(int cleanIconSize) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cleanIconBg.getLayoutParams();
		// Width 0 keeps the background collapsed until startExpand() widens it. Its height is the
		// icon size minus 4 dp.
		layoutParams.width = 0;
		layoutParams.height = cleanIconSize - DisplayUtils.dpToPx(activity, 4);
		cleanIconBg.setLayoutParams(layoutParams);
	}

	public void show(boolean extend, boolean deep) {
		extendMode = extend;
		deepMode = deep;
		ready = false;
		// A plain clean hides after 1 s. Extend or deep mode stays 5 s so there is time to tap the
		// offer.
		if (!extendMode && !deepMode) {
			hideDelay = 1000;
		} else {
			hideDelay = 5000;
		}
		// The set is built once and reused on later shows. It fades from 0 to 1 and scales from
		// 0.7 to 1 over 300 ms, pivoting at 10% of the width and half the height.
		if (cleanAnimSet == null) {
			cleanAnimSet = new AnimationSet(true);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
			cleanAnimSet.addAnimation(alphaAnimation);
			cleanAnimSet.addAnimation(scaleAnimation);
			cleanAnimSet.setDuration(300);
			cleanAnimSet.setAnimationListener(new ShowAnimationListener(this));
		}
		// Left padding is half the icon's width. Before layout, getWidth() returns 0, which leaves
		// no padding.
		cleanIconBg.setPadding(cleanIcon.getWidth() / 2, 0, 0, 0);
		cleanCompleteView.startAnimation(cleanAnimSet);
	}

	final void startIconRotation() {
		if (rotateAnimation == null) {
			// 360 * 6 = 2160 degrees, so six turns about the icon's centre in 1800 ms, eased in
			// and out.
			rotateAnimation = new RotateAnimation(0f, 360f * 6,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateAnimation.setDuration(1800);
			rotateAnimation.setAnimationListener(new RotateAnimationListener(this));
		}
		cleanIcon.startAnimation(rotateAnimation);
	}

	final void startExpand() {
		// A fresh animation is built on each expand, unlike the cached show and rotate animations.
		widthAnimation = new TransformAnimation();
		widthAnimation.setAnimationListener(new SpeedUpAnimationListener(this));
		widthAnimation.setDuration(500);
		widthAnimation.setListener(new ExpandProgressListener(this));

		widthOffset = 0;
		LayoutParams layoutParams = (LayoutParams) cleanCompleteView.getLayoutParams();
		// Example: view width 600 px, left margin 40, right margin 0, offset 0 and 2 dp = 4 px at
		// density 2 give maxWidth 556.
		maxWidth = getWidth() - layoutParams.leftMargin - layoutParams.rightMargin - widthOffset - DisplayUtils.dpToPx(activity, 2);
		cleanIconBg.startAnimation(widthAnimation);
	}

	final void hide() {
		// The fade-out starts only while the view is visible. HideAnimationListener resets the
		// parts when it ends.
		if (getVisibility() == VISIBLE) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setAnimationListener(new HideAnimationListener(this));
			cleanCompleteView.startAnimation(alphaAnimation);
		}
	}

	final void showSpeedUpResult(String speedUpText, String deep, String value) {
		// speedUpText must hold one %s slot. Value "35" fills it with an orange " 35%" that
		// Html.fromHtml renders.
		String speedUpFinish = String.format(speedUpText,
				"<font color=\"#ff802c\"> " + value + "%</font>");
		accelerateText.setText(Html.fromHtml(speedUpFinish));
		extensionIcon.setVisibility(VISIBLE);
		// Extend or deep mode shows the extends icon with 10 dp right padding and the deep text as
		// a second line. Plain mode shows the finish icon and a fixed string resource.
		if (extendMode || deepMode) {
			extensionIcon.setImageResource(ResourceLookup.getDrawableId("vsgm_tony_float_clean_extends_icon"));
			extensionIcon.setPadding(DisplayUtils.dpToPx(activity, 5), 0, DisplayUtils.dpToPx(activity, 10), 0);
			accelerateTextSecond.setVisibility(VISIBLE);
			accelerateTextSecond.setText(Html.fromHtml(deep + getContext().getString(ResourceLookup.getStringId("okgame_clean_deep_more_fluent"))));
		} else {
			extensionIcon.setImageResource(ResourceLookup.getDrawableId("vsgm_tony_float_clean_speed_up_finish_icon"));
			extensionIcon.setPadding(DisplayUtils.dpToPx(activity, 5), 0, DisplayUtils.dpToPx(activity, 5), 0);
			accelerateTextSecond.setVisibility(VISIBLE);
			accelerateTextSecond.setText(ResourceLookup.getStringId("okgame_clean_deep_has_speed_up"));
		}
	}

	/**
	 * Same icon choice as showSpeedUpResult(), but in plain mode the second line is removed.
	 */
	void showExtendResult(String deep) {
		extensionIcon.setVisibility(VISIBLE);
		if (extendMode || deepMode) {
			extensionIcon.setImageResource(ResourceLookup.getDrawableId("vsgm_tony_float_clean_extends_icon"));
			extensionIcon.setPadding(DisplayUtils.dpToPx(activity, 5), 0, DisplayUtils.dpToPx(activity, 10), 0);
			accelerateTextSecond.setVisibility(VISIBLE);
			accelerateTextSecond.setText(Html.fromHtml(deep + getContext().getString(ResourceLookup.getStringId("okgame_clean_deep_more_supprise"))));
		} else {
			extensionIcon.setImageResource(ResourceLookup.getDrawableId("vsgm_tony_float_clean_speed_up_finish_icon"));
			extensionIcon.setPadding(DisplayUtils.dpToPx(activity, 5), 0, DisplayUtils.dpToPx(activity, 5), 0);
			accelerateTextSecond.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceLookup.getViewId("clean_icon_bg")) {
			// The click acts only in extend or deep mode, once the result is ready, and only once
			// per showing. It then opens the tool, fades the panel and toggles the game menu.
			if ((extendMode || deepMode) && ready && !clicked) {
				clicked = true;
				openCleanTool();
				hide();
				GameMenu.getInstance(activity).toggleMenu();
			}
		}
	}

	private void openCleanTool() {
		// An installed package is launched first. Otherwise the stored link is opened. If both are
		// empty, nothing happens.
		String pkgName = CleanPrefs.getGooglePlayPackageName();
		if (!TextUtils.isEmpty(pkgName) && AppUtils.isAppInstalled(getContext(), pkgName)) {
			AppUtils.launchApp(getContext(), pkgName);
		} else {
			String url = CleanPrefs.getGooglePlayLink();
			if (!TextUtils.isEmpty(url)) {
				AppUtils.openUrl(getContext(), url);
			}
		}
	}

	@Override
	public void onCleanStatus(ScoreCalculator status) {
		// The state is logged at error level under the "clean" tag. The status is kept for the
		// next time the widening ends.
		Log.e(TAG, status.getState() + "");
		this.status = status;
	}
}
