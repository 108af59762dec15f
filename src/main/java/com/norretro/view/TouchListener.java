/*
 * Callback that receives a MotionEvent.
 */
package com.norretro.view;

import android.view.MotionEvent;

public interface TouchListener {
	void onTouch(MotionEvent event);
}
