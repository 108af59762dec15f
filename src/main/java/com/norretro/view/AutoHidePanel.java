package com.norretro.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralaro.sdks.game.cache.FloatData;
import com.bralaro.util.ResourceLookup;

/**
 * The floating menu button. A tap toggles the panel, a drag moves it over the screen and drops it
 * on the nearer edge, and after a while without touches it slides half off that edge.
 */
public class AutoHidePanel extends FrameLayout {
	/**
	 * Milliseconds without a touch before the button hides.
	 */
	static final long HIDE_DELAY = 3000;

	private Activity activity;
	private int size;
	private int screenWidth, screenHeight;
	private int touchSlop;
	// Shared with GameMenu, which reads x and y as the live position
	private AbsoluteLayout.LayoutParams params;
	private TextView noteNumText;
	private int noteNum = 0;
	private boolean noteNumVisible = true;
	private boolean menuShowing = false;
	boolean touching = false;
	boolean hidden = false;
	private boolean moved = false;
	private float downX, downY;
	private int downLeft, downTop;
	/**
	 * Posted through this view's own handler, so removeCallbacks here cancels it.
	 */
	private Runnable idleCheckTask = new IdleCheckTask(this);

	public AutoHidePanel(Activity activity, int size) {
		super(activity);
		this.activity = activity;
		this.size = size;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		LayoutInflater.from(activity).inflate(ResourceLookup.getLayoutId("vsgm_tony_float_menu"), this);
		noteNumText = (TextView) findViewById(ResourceLookup.getViewId("menu_note_num"));
	}

	public void setParams(AbsoluteLayout.LayoutParams params) {
		this.params = params;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GameMenu menu = GameMenu.getInstance(activity);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			moved = false;
			cancelHide();
			downX = event.getRawX();
			downY = event.getRawY();
			// Moves are measured from here in raw screen coordinates, which stay steady while the
			// view itself moves.
			downLeft = params.x;
			downTop = params.y;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			// Within the touch slop the gesture is still a tap. Once past it, it stays a drag
			// until release.
			if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
				break;
			}
			// The open panel closes once, when the drag begins.
			if (!moved && menuShowing) {
				menu.closeMenu();
			}
			moved = true;
			// Clamped so the whole button stays on screen: x in 0..screenWidth - size, y in
			// 0..screenHeight - size.
			params.x = Math.max(0, Math.min(screenWidth - size, downLeft + dx));
			params.y = Math.max(0, Math.min(screenHeight - size, downTop + dy));
			menu.placeView(this, params.x, params.y);
			menu.showFloatView();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			if (moved) {
				// Asks to hide the menu when dropped on the target; docks it in any case.
				menu.showHideConfirm();
				restore();
				menu.placeView(this, params.x, params.y);
				scheduleHide();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				menu.toggleMenu();
			} else if (!menuShowing) {
				scheduleHide();
			}
			break;
		}
		return true;
	}

	/**
	 * Docks the button to the nearer edge, shows it whole and saves its place.
	 */
	public void restore() {
		// E.g. screen 1080 wide, size 100: a centre left of 540 docks at x 0, otherwise at 980.
		params.x = (params.x + size / 2 < screenWidth / 2) ? 0 : screenWidth - size;
		// Saved as percentages: side 0 or 100, and height as a share of the travel, e.g. y 450 on
		// a 1000-high screen with size 100 gives 50.
		FloatData.savePosition(params.x == 0 ? 0 : 100, params.y * 100 / (screenHeight - size));
		hidden = false;
		setTranslationX(0);
	}

	public void scheduleHide() {
		removeCallbacks(idleCheckTask);
		postDelayed(idleCheckTask, HIDE_DELAY);
	}

	/**
	 * Also brings a hidden button back.
	 */
	public void cancelHide() {
		removeCallbacks(idleCheckTask);
		hidden = false;
		setTranslationX(0);
	}

	void hidePanel() {
		hidden = true;
		// Shifted half its width toward its edge, so half stays visible.
		setTranslationX(getSide() == NoteView.LEFT ? -size / 2 : size / 2);
	}

	public int getSide() {
		return params.x == 0 ? NoteView.LEFT : NoteView.RIGHT;
	}

	/**
	 * The button looks selected while the panel is open.
	 */
	public void setMenuShowing(boolean showing) {
		menuShowing = showing;
		setSelected(showing);
	}

	public void setNoteNumVisible(boolean visible) {
		noteNumVisible = visible;
		noteNumText.setVisibility(noteNumVisible && noteNum > 0 ? VISIBLE : GONE);
	}

	public void setNoteNum(int noteNum) {
		this.noteNum = noteNum;
		noteNumText.setText(String.valueOf(noteNum));
		setNoteNumVisible(noteNumVisible);
	}
}
