package com.bralaro.sdks.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralaro.util.ResourceLookup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Grid of friends: photo placeholder, name and checkmark; a tap picks or unpicks the friend.
 */
class FriendListAdapter extends BaseAdapter {

    /**
     * Untyped list; getFriend casts each element, so anything but a FriendItem fails at runtime.
     */
    private ArrayList friends;

    private LayoutInflater inflater;

    /**
     * Ids of the picked friends (id -> id), in the order they were picked.
     */
    Map selectedIds = new LinkedHashMap();

    FriendListAdapter(Context context, ArrayList friends) {
        this.friends = friends;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    public FriendItem getFriend(int position) {
        return (FriendItem) friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        // Recycled rows keep their holder and listener; only the position changes.
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params of the row are ignored.
            convertView = inflater.inflate(ResourceLookup.getLayoutId("vsgm_tony_fb_friend_item"), null);
            // The holder keeps the row's position; it is updated below whenever the row is reused.
            holder = new FriendViewHolder(this, convertView, position);
            convertView.setTag(holder);
            // One listener per row view, kept across the positions the row shows.
            convertView.setOnClickListener(new FriendClickListener(this));
        } else {
            holder = (FriendViewHolder) convertView.getTag();
            holder.position = position;
        }
        FriendItem friend = getFriend(position);
        holder.nameView.setText(friend.name);
        // Pictures are not loaded; every friend shows the placeholder.
        holder.photo.setImageResource(ResourceLookup.getDrawableId("vsgm_tony_fb_friend_default"));
        // Set on every bind so a reused row never shows the previous friend's checkmark.
        holder.checkBox.setSelected(friend.selected);
        return convertView;
    }
}
