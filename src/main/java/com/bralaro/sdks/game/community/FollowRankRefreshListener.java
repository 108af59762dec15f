/*
 * Reloads FollowRankFragment's ranking when the overlay's refresh button is clicked, through the
 * fragment's package-visible adapter.
 */
package com.bralaro.sdks.game.community;

import android.view.View;

class FollowRankRefreshListener implements View.OnClickListener {

    final FollowRankFragment fragment;

    FollowRankRefreshListener(final FollowRankFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.adapter.loadData();
    }
}
