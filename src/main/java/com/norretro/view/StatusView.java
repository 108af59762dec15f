package com.norretro.view;

import android.view.View;

/**
 * A cover over a page's content that shows its error state.
 */
public interface StatusView {
    /**
     * 1 covers the content with the refresh button, as after an error; any other state
     * uncovers it.
     */
    void showState(int state);

    /**
     * Uncovers the content.
     */
    void reset();

    /**
     * The listener fires on the refresh button that state 1 shows over the content.
     */
    void setOnRefreshButtonClickListener(View.OnClickListener listener);
}
