/*
 * Handles taps on a like row by claiming the reward for the like item at that row's position.
 */
package com.norretro.facebook;

import android.view.View;

class LikeClickListener implements View.OnClickListener
{
    final LikeAdapter adapter;

    LikeClickListener(LikeAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer row position.
        int position = ((Integer)v.getTag()).intValue();
        adapter.fbLikeView.claimReward(adapter.getLikeItem(position));
    }
}
