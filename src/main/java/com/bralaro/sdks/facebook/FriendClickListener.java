/*
 * Toggles a friend's selection when its row is clicked. The holder tag gives the position. The
 * checkbox state decides whether the id is removed from or added to selectedIds, then both the
 * item and checkbox flip, so the two must stay in step.
 */
package com.bralaro.sdks.facebook;

import android.view.View;

class FriendClickListener implements View.OnClickListener {

    final FriendListAdapter adapter;

    FriendClickListener(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FriendViewHolder holder = (FriendViewHolder) v.getTag();
        FriendItem friend = adapter.getFriend(holder.position);
        if (holder.checkBox.isSelected())
            adapter.selectedIds.remove(friend.id);
        else
            adapter.selectedIds.put(friend.id, friend.id);
        friend.selected = !friend.selected;
        holder.checkBox.setSelected(!holder.checkBox.isSelected());
    }
}
