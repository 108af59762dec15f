package com.norretro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaro.util.ResourceLookup;

/**
 * Covers the content it is laid over with a message and a refresh button until the content is
 * shown; state 1 brings the cover back.
 */
public class OverlayView extends FrameLayout implements StatusView, RefreshableView {
    private Button refreshButton;

    public OverlayView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Taps on the cover must not reach the content below it
        setClickable(true);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        text.setText(ResourceLookup.getStringId("vsgm_tony_overlay_msg"));
        layout.addView(text);
        refreshButton = new Button(context);
        refreshButton.setText(ResourceLookup.getStringId("vsgm_tony_refresh"));
        layout.addView(refreshButton);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // Starts covered; showContent() or reset() uncovers it.
        showState(1);
    }

    @Override
    public void showState(int state) {
        // Only state 1 shows the cover. Every other state hides it with GONE, so it takes no
        // space.
        setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reset() {
        // Reset means uncovered, the same as showContent().
        showState(0);
    }

    @Override
    public void showContent() {
        showState(0);
    }

    @Override
    public void setOnRefreshButtonClickListener(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}
