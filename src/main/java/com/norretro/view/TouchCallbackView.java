/*
 * View that passes each touch event it receives to an optional listener but never consumes it.
 */
package com.norretro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchCallbackView extends View {

    private TouchListener touchCallback;
    
    public TouchCallbackView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TouchCallbackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TouchCallbackView(Context context)
    {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With no listener set, touches are simply ignored.
        if (touchCallback != null)
        {
            touchCallback.onTouch(event);
        }
        // Returning false declines the gesture, so after ACTION_DOWN the later events of that
        // gesture are not delivered here.
        return false;
    }

    public void setTouchCallback(TouchListener callback)
    {
        touchCallback = callback;
    }
}
