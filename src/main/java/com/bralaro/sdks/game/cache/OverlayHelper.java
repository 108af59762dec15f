/*
 * Adds a new OverlayView to a view's layout and returns it. The overlay goes into the view itself
 * when it is a container, otherwise into its parent or its root view.
 */
package com.bralaro.sdks.game.cache;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.norretro.view.OverlayView;
import com.bralaro.util.DisplayUtils;

public class OverlayHelper {
    public static OverlayView createOverlay(View view) {
        return createOverlay(view, 0);
    }

    public static OverlayView createOverlay(View view, int contentHeight) {
        ViewParent parent = view.getParent();
        ViewGroup rootView;
        // AdapterView is skipped because it does not accept children through addView.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            rootView = (ViewGroup) view;
        } else if (parent != null && parent instanceof ViewGroup) {
            rootView = (ViewGroup) parent;
        } else {
            rootView = (ViewGroup) view.getRootView();
        }
        if (rootView != null) {
            // A height of 0 means fill the container. Any other value is taken as dp, so 48
            // becomes 48 dp in pixels for the current density. Width always fills the container.
            contentHeight = (contentHeight == 0)
                    ? ViewGroup.LayoutParams.FILL_PARENT
                    : DisplayUtils.dpToPx(view.getContext(), contentHeight);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, contentHeight
            );

            OverlayView v = new OverlayView(view.getContext());
            rootView.addView(v, params);

            return v;
        } else {
            return null;
        }
    }
}
