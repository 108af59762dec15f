/*
 * Animation that reports each frame's interpolated time to an optional progress listener before
 * applying the base transformation.
 */
package com.norretro.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TransformAnimation extends Animation {

    private ProgressListener listener;
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Without a listener the animation runs with no callback.
        if (listener != null)
        {
            listener.onProgress(interpolatedTime);
        }
        super.applyTransformation(interpolatedTime, t);
    }

    public void setListener(ProgressListener listener)
    {
        this.listener = listener;
    }
}
