package com.norretro.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.bralaro.util.ResourceLookup;

/**
 * Drop target for hiding the menu; its background turns active while the menu button is over it.
 */
public class FloatView extends TextView {

	public FloatView(Activity activity) {
		super(activity);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setText(ResourceLookup.getStringId("vsgm_tony_float_hide"));
		setBackgroundResource(ResourceLookup.getDrawableId("vsgm_tony_float_hide_bg"));
	}

	/**
	 * Uses the view's activated state, so a state-list background can show the active look.
	 */
	public void setActive(boolean active) {
		setActivated(active);
	}

	public boolean isActive() {
		return isActivated();
	}
}
