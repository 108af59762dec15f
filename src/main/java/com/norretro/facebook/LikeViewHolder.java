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

    public LikeViewHolder(LikeAdapter a, View owner)
    {
        adapter = a;
        // All five views come from one row layout, looked up by resource name rather than compiled
        // id.
        likeCountText = (android.widget.TextView)owner.findViewById(ResourceLookup.getViewId("like_count_text"));
        likeRewardText = (android.widget.TextView)owner.findViewById(ResourceLookup.getViewId("like_reward_text"));
        likeResultImageText = (android.widget.TextView)owner.findViewById(ResourceLookup.getViewId("like_result_image_text"));
        likeRewardButton = (android.widget.TextView)owner.findViewById(ResourceLookup.getViewId("like_reward_btn"));
        likeResultText = (android.widget.TextView)owner.findViewById(ResourceLookup.getViewId("like_result_text"));
    }
}
