/*
 * ViewPager whose swiping can be switched off; both constructors start with swiping on.
 */
package com.norretro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled;
    
    public CustomViewPager(Context context)
    {
        super(context);
        swipeEnabled = true;
    }

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        swipeEnabled = true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // While disabled, returning false means the pager neither consumes touches nor drags
        // pages.
        if (swipeEnabled)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Not intercepting while disabled lets child views keep the whole touch stream.
        if (swipeEnabled)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    /**
     * Only touch input is affected; setCurrentItem still changes pages.
     */
    public void setSwipeEnabled(boolean enabled)
    {
        this.swipeEnabled = enabled;
    }
}
