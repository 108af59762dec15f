package com.norretro.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralaro.util.ResourceLookup;

/**
 * The menu panel with the SDK's entries. It keeps a free slot as wide as the menu button on the
 * side the button is docked to, so its size stays the same on both sides.
 */
public class NoteView extends FrameLayout {
	/**
	 * Sides as returned by AutoHidePanel.getSide() and taken by open() and close().
	 */
	static final int LEFT = 0;
	static final int RIGHT = 1;

	Activity activity;
	private View leftSpace;
	private View rightSpace;
	private TextView noteNumText;
	private int noteNum = 0;
	/**
	 * Hidden until setNoteNumVisible(true), and the count must also be above 0.
	 */
	private boolean noteNumVisible = false;

	public NoteView(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(ResourceLookup.getLayoutId("vsgm_tony_float_note_view"), this);
		leftSpace = findViewById(ResourceLookup.getViewId("note_space_left"));
		rightSpace = findViewById(ResourceLookup.getViewId("note_space_right"));
		noteNumText = (TextView) findViewById(ResourceLookup.getViewId("note_num"));
		NoteItemClickListener listener = new NoteItemClickListener(this);
		findViewById(ResourceLookup.getViewId("note_account")).setOnClickListener(listener);
		findViewById(ResourceLookup.getViewId("note_services")).setOnClickListener(listener);
		findViewById(ResourceLookup.getViewId("note_community")).setOnClickListener(listener);
		findViewById(ResourceLookup.getViewId("note_facebook")).setOnClickListener(listener);
		findViewById(ResourceLookup.getViewId("note_speed_up")).setOnClickListener(listener);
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

	public void reset() {
		// Drops any running open or close animation.
		clearAnimation();
	}

	/**
	 * Unfolds from the side of the button.
	 */
	public void open(int side) {
		// Exactly one spacer shows; any side other than LEFT counts as right.
		leftSpace.setVisibility(side == LEFT ? VISIBLE : GONE);
		rightSpace.setVisibility(side == LEFT ? GONE : VISIBLE);
		startAnimation(createScale(0f, 1.0f, side));
	}

	/**
	 * Only folds toward the button; the caller hides the view.
	 */
	public void close(int side) {
		startAnimation(createScale(1.0f, 0f, side));
	}

	private Animation createScale(float from, float to, int side) {
		// Scales only horizontally, 200 ms, pivoting at half height on the left edge for LEFT and
		// on the right edge otherwise.
		ScaleAnimation animation = new ScaleAnimation(from, to, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, side == LEFT ? 0f : 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		return animation;
	}
}
