/*
 * Singleton that adds a transparent AbsoluteLayout over the activity's decor view and hosts four
 * overlay views in it: a menu button (AutoHidePanel), a note panel, a float drop target and a
 * clean view. initViews must run before the show, hide and toggle methods, because those methods
 * dereference the views without checks. The order of the init methods matters: initNoteView sets
 * menuSize and noteWidth, initMenuView uses menuSize and creates menuParams, and initCleanView
 * reads both. Showing and hiding moves the note-count badge between the button and the note panel.
 * showFloatView and showHideConfirm handle releasing the button over the float view, which asks
 * whether to remove the menu.
 */
package com.norretro.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.bralaro.account.AccountManager;
import com.bralaro.dialog.alert.DialogFactory;
import com.bralaro.sdks.game.cache.FloatData;
import com.bralaro.sdks.rootcheck.clean.CleanListener;
import com.bralaro.util.DisplayUtils;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;

public class GameMenu {
	/**
	 * Menu button; package-visible so the dialog listeners can make it visible again.
	 */
	AutoHidePanel menuView;

	/**
	 * Drop target the menu button can be released over; the dialog listeners deactivate it.
	 */
	FloatView floatView;

	private Activity activity;
	// Transparent root layout that hosts all menu views
	private AbsoluteLayout rootLayout;
	/**
	 * Menu button position and size; an x of 0 means it is docked on the left, which toggleMenu
	 * and showCleanView test to pick a side.
	 */
	private LayoutParams menuParams;
	
	/**
	 * Note panel position; toggleMenu recomputes it each time the panel opens, and showCleanView
	 * reuses its x for the right side.
	 */
	private LayoutParams noteParams;

	/**
	 * Float view bounds, fixed at the bottom center when the view is created; isFloatOverlapping
	 * compares the menu against them.
	 */
	private LayoutParams floatParams;

	/**
	 * Screen size in pixels, read once in the constructor; all clamping and percentage positions
	 * use these values.
	 */
	private int screenWidth, screenHeight;

	/**
	 * Side length of the square menu button, taken from the note view's measured height.
	 */
	private int menuSize;
	/**
	 * Measured note view width; the clean view width is the menu width plus this value.
	 */
	private int noteWidth;

	/**
	 * The single shared instance; it stays bound to the activity first passed to getInstance until
	 * clearInstance runs.
	 */
	private static GameMenu instance;
	private CleanView cleanView;
	private LayoutParams cleanParams;

	private NoteView noteView;
	
	/**
	 * Creates the instance lazily; later calls ignore the activity argument, so a new activity
	 * gets the old instance unless clearInstance ran first.
	 */
	public static GameMenu getInstance(Activity activity) {
		if (instance == null) {
			instance = new GameMenu(activity);
		}
		return instance;
	}

	/**
	 * Needs initNoteView and initMenuView to have run, since the width is menuParams.width plus
	 * noteWidth. cleanParams survives removeCleanView, so a rebuilt view keeps its last position.
	 */
	private void initCleanView() {
		if (cleanView != null) {
			return;
		}
		cleanView = new CleanView(activity);
		// An unspecified measure gives the natural size, which placeNoteView later uses to clamp
		// the bottom edge.
		cleanView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		if (cleanParams == null) {
			cleanParams = new LayoutParams(menuParams.width + noteWidth, LayoutParams.WRAP_CONTENT, 0, 0);
		}
		cleanView.setCleanBgAnimSize(menuSize);
		rootLayout.addView(cleanView, cleanParams);
		cleanView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Nulling the field lets initCleanView build a fresh view later; cleanParams is kept.
	 */
	public void removeCleanView() {
		if (cleanView != null) {
			removeFromParent(cleanView);
			cleanView = null;
		}
	}
	
	private void initMenuView() {
		if (menuView != null) {
			return;
		}
		menuView = new AutoHidePanel(activity, menuSize);
		
		int[] box = {0, 0};
		// The saved x is forced to 0 or 100 (left or right edge), and a y outside 0 to 100 falls
		// back to 0.
		int[] pos = FloatData.getPosition();
		if (pos != null) {
			box = pos;
			if (box[0] != 0 && box[0] != 100) {
				box[0] = 0;
			}
			if (box[1] < 0 || box[1] > 100) {
				box[1] = 0;
			}
		}
		
		// Saved position is stored as a percentage (0 to 100) of the free screen area
		int left = box[0] * (screenWidth - menuSize) / 100;
		// Example: screenHeight 1920, menuSize 120 and box[1] 50 give top = 50 * 1800 / 100 = 900;
		// box[0] 100 on a width of 1080 gives left 960, flush with the right edge.
		int top = box[1] * (screenHeight - menuSize) / 100;

		
		// menuView receives this same params object, and toggleMenu, showCleanView and
		// isFloatOverlapping read their positions from it.
		menuParams = new LayoutParams(menuSize, menuSize, left, top);
		menuView.setParams(menuParams);
		rootLayout.addView(menuView, menuParams);
		menuView.invalidate();
		menuView.scheduleHide();
	}

	/**
	 * Does nothing when the view has no parent.
	 */
	private void removeFromParent(View v) {
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
	}

	/**
	 * Lays out the view at the given position, clamped to the screen bounds.
	 */
	public void placeView(View view, int left, int top) {
		// Example: screenWidth 1080, measured width 300 and left 900 clamp to 780. The 0 floor is
		// applied first, so a view wider than the screen ends up at a negative offset.
		if (left < 0) {
			left = 0;
		}
		if (left > screenWidth - view.getMeasuredWidth()) {
			left = screenWidth - view.getMeasuredWidth();
		}
		if (top < 0) {
			top = 0;
		}
		if (top > screenHeight - view.getMeasuredHeight()) {
			top = screenHeight - view.getMeasuredHeight();
		}
		view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
		view.invalidate();
	}
	
	public void removeMenuView() {
		if (menuView != null) {
			removeFromParent(menuView);
			menuView = null;
		}
	}
	
	/**
	 * Must run before the menu and clean views because it sets menuSize and noteWidth; noteParams
	 * starts at 0,0 until toggleMenu positions the panel.
	 */
	private void initNoteView() {
		if (noteView != null) {
			return;
		}
		noteView = new NoteView(activity);
		noteView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		noteWidth = noteView.getMeasuredWidth();
		// The menu button size follows the note view height
		menuSize = noteView.getMeasuredHeight();
		
		if (noteParams == null) {
			noteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
		}
		
		rootLayout.addView(noteView, noteParams);
		// The panel stays hidden until showMenu or toggleMenu opens it.
		noteView.setVisibility(View.INVISIBLE);
	}
	
	public void removeNoteView() {
		if (noteView != null) {
			removeFromParent(noteView);
			noteView = null;
		}
	}
	
	/**
	 * Sizes the float view at 0.7 of the converted dimensions and centers it on the bottom edge.
	 * Example: a converted width of 399 px scales to 279, and a 1080 px screen gives x = (1080 -
	 * 279) / 2 = 400.
	 */
	public void initFloatView() {
		if (this.floatView != null) {
			return;
		}
		floatView = new FloatView(activity);
		double scale = 0.7;
		int floatViewW = (int) (DisplayUtils.dpToPx(activity, 133.0F) * scale);
		int floatViewH = (int) (DisplayUtils.dpToPx(activity, 104.0F) * scale);
		if (floatParams == null) {
			floatParams = new LayoutParams(floatViewW, floatViewH, (screenWidth - floatViewW) / 2,
					screenHeight - floatViewH);
		}
		rootLayout.addView(floatView, floatParams);
		floatView.setVisibility(View.INVISIBLE);
	}
	
	public void removeFloatView() {
		if (floatView != null) {
			removeFromParent(floatView);
			floatView = null;
		}
	}
	
	/**
	 * Each init skips work if its view already exists, so calling initViews again only rebuilds
	 * the views that were removed.
	 */
	public void initViews() {
		initNoteView();
		initFloatView();
		initMenuView();
		
		initCleanView();
	}

	/**
	 * Only the child views are removed; the root layout stays attached to the decor view.
	 */
	public void removeViews() {
		removeMenuView();
		removeNoteView();
		removeFloatView();
		
		removeCleanView();
	}
	
	/**
	 * Drops only the static reference; views already added stay in the window unless removeViews
	 * ran first.
	 */
	public void clearInstance() {
		instance = null;
	}
	
	/**
	 * Captures the screen size, attaches the root layout to the decor view at once, and sets up
	 * the Facebook SDK with the FBid from the account config. A missing key or an SDK error is
	 * swallowed.
	 */
	private GameMenu(Activity activity) {
		this.activity = activity;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		rootLayout = new AbsoluteLayout(this.activity);
		rootLayout.setTag("BralaRoMenu");
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		// Cover the whole window with the transparent root layout
		((ViewGroup) activity.getWindow().getDecorView()).addView(rootLayout,
				new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		JSONObject config = AccountManager.getInstance().getConfig(activity);
		if (config != null) {
			try {
				FacebookSdk.setApplicationId(config.getString("FBid"));
				FacebookSdk.sdkInitialize(activity);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Moves the badge from the button to the note panel and cancels auto-hide while the panel is
	 * open; hideMenu reverses both and restarts the hide timer.
	 */
	public void showMenu() {
		menuView.setNoteNumVisible(false);
		noteView.setNoteNumVisible(true);
		noteView.setVisibility(View.VISIBLE);
		menuView.setMenuShowing(true);
		menuView.cancelHide();
	}

	public void hideMenu() {
		menuView.setNoteNumVisible(true);
		noteView.setNoteNumVisible(false);
		noteView.setVisibility(View.INVISIBLE);
		
		menuView.setMenuShowing(false);
		menuView.scheduleHide();
	}

	/**
	 * Same state changes as hideMenu but schedules no auto-hide, and forces the button and root
	 * layout to redraw.
	 */
	public void closeMenu() {
		menuView.setNoteNumVisible(true);
		noteView.setNoteNumVisible(false);
		noteView.setVisibility(View.INVISIBLE);
		menuView.setMenuShowing(false);
		menuView.invalidate();
		rootLayout.invalidate();
	}

	/**
	 * showCleanView already toggles visibility, so this simply delegates to it.
	 */
	public void toggleCleanView(boolean extend, boolean deep) {
		showCleanView(extend, deep);
	}
	
	/**
	 * A second call hides the view. Example: a menu 120 high at y 900 with a clean view 60 high
	 * gives y = 900 + (120 - 60) / 2 = 930. It uses laid-out heights, not measured ones.
	 */
	public void showCleanView(boolean extend, boolean deep) {
		if (cleanView.getVisibility() == View.VISIBLE) {
			cleanView.setVisibility(View.INVISIBLE);
		} else {
			// Align the clean view with the side the menu is docked to, vertically centered on the menu
			if (menuParams.x == 0) {
				cleanParams.x = 0;
				cleanParams.y = menuParams.y + (menuView.getHeight() - cleanView.getHeight()) / 2;
			} else {
				// Uses the x that toggleMenu last computed for the note panel; that value stays 0
				// until the panel has opened.
				cleanParams.x = noteParams.x;
				cleanParams.y = menuParams.y + (menuView.getHeight() - cleanView.getHeight()) / 2;
			}
			cleanView.setVisibility(View.VISIBLE);
			placeNoteView(cleanView, cleanParams.x, cleanParams.y);
			
			cleanView.setVisibility(View.VISIBLE);
			cleanView.show(extend, deep);
		}
	}

	/**
	 * Only the bottom edge limits top, so a negative top stays negative. Example: menu at y 0 and
	 * 120 high with a clean view 200 high gives (120 - 200) / 2 = -40.
	 */
	private void placeNoteView(View view, int left, int top) {
		// Horizontal bounds follow the note view width
		if (left < 0) {
			left = 0;
		}
		if (left > screenWidth - noteView.getMeasuredWidth()) {
			left = screenWidth - noteView.getMeasuredWidth();
		}
		if (top > screenHeight - view.getMeasuredHeight()) {
			top = screenHeight - view.getMeasuredHeight();
		}
		view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
		view.invalidate();
	}

	/**
	 * Returns null before initViews or after removeCleanView.
	 */
	public CleanListener getCleanListener() {
		return cleanView;
	}

	/**
	 * Opening resets the panel, moves the badge, snaps the panel to the docked edge at the
	 * button's y and opens it from the button's side. Closing passes that side to close() and then
	 * runs hideMenu.
	 */
	public void toggleMenu() {
		if (noteView.getVisibility() == View.VISIBLE) {
			noteView.close(menuView.getSide());
			hideMenu();
		} else {
			noteView.reset();
			noteView.setVisibility(View.VISIBLE);
			menuView.setNoteNumVisible(false);
			noteView.setNoteNumVisible(true);
			// Open the note view next to the side the menu is docked to
			if (menuParams.x == 0) {
				noteParams.x = 0;
				noteParams.y = menuParams.y;
			} else {
				// Example: width 1080 and a note width of 600 give x 480, so the panel's right
				// edge meets the screen edge.
				noteParams.x = screenWidth - noteView.getMeasuredWidth();
				noteParams.y = menuParams.y;
			}
			noteView.setVisibility(View.VISIBLE);
			menuView.setMenuShowing(true);
			placeView(noteView, noteParams.x, noteParams.y);
			noteView.open(menuView.getSide());
			// Needs the clean view to exist, so initViews must have run.
			cleanView.setCleanMargin(menuParams.x, menuView.getWidth());
		}
	}
	
	/**
	 * Shows the drop target and marks it active only if the menu button overlaps it at that
	 * moment.
	 */
	public void showFloatView() {
		floatView.setVisibility(View.VISIBLE);
		floatView.setActive(isFloatOverlapping());
	}

	public void showHideConfirm() {
		// Dropping the menu onto the float view asks whether to hide the menu
		if (floatView.isActive()) {
			// Puts the button back at the menuParams position before the dialog appears.
			menuView.restore();

			placeView(menuView, menuParams.x, menuParams.y);
			
			Resources resources = activity.getResources();
			String done = resources.getString(ResourceLookup.getStringId("vsgm_tony_btn_done"));
			String cancel = resources.getString(ResourceLookup.getStringId("vsgm_tony_btn_cancel"));
			String msg = resources.getString(ResourceLookup.getStringId("okgame_menu_hide_msg"));

			AlertDialog.Builder builder = DialogFactory.create(activity, "BralaRo", msg);
			builder.setNegativeButton(cancel, new CancelClickListener(this));
			builder.setPositiveButton(done, new ConfirmClickListener(this));
			builder.setOnCancelListener(new CancelDialogListener(this));
			builder.show();

			// Hidden after the dialog shows: both cancel listeners make it visible again, and
			// confirm removes all views.
			menuView.setVisibility(View.INVISIBLE);
		}

		// The float view is hidden whether or not the dialog was shown.
		floatView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Touching edges count as overlap. Vertically, only the menu's bottom reaching the float's top
	 * is checked, since the float sits at the bottom edge. Example: float y 1848 and menu y 1750,
	 * height 120 give 1870 >= 1848.
	 */
	private boolean isFloatOverlapping() {
		return menuParams.x + menuParams.width >= floatParams.x
				&& menuParams.x <= floatParams.x + floatParams.width
				&& menuParams.y + menuParams.height >= floatParams.y;
	}
	
	/**
	 * Starts Facebook app event logging only when the SDK is initialized and has an application
	 * id; deactivateAppEvents applies the same check.
	 */
	public void activateAppEvents() {
		if (FacebookSdk.isInitialized() && FacebookSdk.getApplicationId() != null) {
			AppEventsLogger.activateApp(activity, FacebookSdk.getApplicationId());
		}
	}

	public void deactivateAppEvents() {
		if (FacebookSdk.isInitialized() && FacebookSdk.getApplicationId() != null) {
			AppEventsLogger.deactivateApp(activity, FacebookSdk.getApplicationId());
		}
	}

	/**
	 * Reports the button's visibility, not whether the note panel is open; returns false after
	 * clearInstance or removeMenuView.
	 */
	public boolean isMenuShowing() {
		return instance != null && menuView != null && menuView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Null-checked, so it can be called before initViews or after removeViews.
	 */
	public void setNoteNum(int noteNum) {
		if (menuView != null) {
			menuView.setNoteNum(noteNum);
		}
		if (noteView != null) {
			noteView.setNoteNum(noteNum);
		}
	}
}
