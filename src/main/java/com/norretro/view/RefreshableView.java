package com.norretro.view;

import android.view.View;

/**
 * A cover over a list that loads; its refresh button asks for the load again.
 */
public interface RefreshableView {
    /**
     * Uncovers the loaded content.
     */
    void showContent();

    /**
     * The listener runs when the cover's refresh button is tapped.
     */
    void setOnRefreshButtonClickListener(View.OnClickListener listener);
}
