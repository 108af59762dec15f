/*
 * Holds the five text views of one like-list row, looked up once when the holder is built rather
 * than on every bind.
 */
package com.norretro.facebook;

import android.view.View;
import android.widget.TextView;

import com.bralaro.util.ResourceLookup;

class LikeViewHolder
{
    final LikeAdapter adapter;
    TextView likeCountText;
    TextView likeResultImageText;
    TextView likeResultText;
    TextView likeRewardButton;
    TextView likeRewardText;

    public LikeViewHolder(LikeAdapter adapter, View view)
    {
        this.adapter = adapter;
        // View ids are resolved by resource name through ResourceLookup; if a view isn't in this
        // row's layout, findViewById returns null and that field stays null.
        likeCountText = (TextView)view.findViewById(ResourceLookup.getViewId("like_count_text"));
        likeRewardText = (TextView)view.findViewById(ResourceLookup.getViewId("like_reward_text"));
        likeResultImageText = (TextView)view.findViewById(ResourceLookup.getViewId("like_result_image_text"));
        likeRewardButton = (TextView)view.findViewById(ResourceLookup.getViewId("like_reward_btn"));
        likeResultText = (TextView)view.findViewById(ResourceLookup.getViewId("like_result_text"));
    }
}
