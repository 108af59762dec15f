/*
 * Backs the like list with the JSONArray from the server. setItems swaps in the whole array and
 * refreshes the list. getView binds each row through a LikeViewHolder kept in the row's tag. Each
 * row's claim button gets its own click listener and carries the row position in its tag.
 */
package com.norretro.facebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralaro.util.ResourceLookup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of like goals: the likes needed, the reward, and by status (0 not reached, 1 reached,
 * 2 claimed) the result text, the claim button or the claimed mark.
 */
class LikeAdapter extends BaseAdapter
{
    /**
     * The like page these rows belong to.
     */
    final FbLikeView fbLikeView;
    /**
     * Starts empty, so getCount is 0 until the first reply arrives.
     */
    private JSONArray items = new JSONArray();
    private LayoutInflater inflater;

    LikeAdapter(FbLikeView view)
    {
        fbLikeView = view;
        inflater = LayoutInflater.from(view.getContext());
    }

    void setItems(JSONArray items)
    {
        // The reply's array is kept as given, not copied.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.length();
    }

    @Override
    public Object getItem(int position)
    {
        return getLikeItem(position);
    }

    JSONObject getLikeItem(int position)
    {
        // Returns null for a position out of range or an entry that is not an object.
        return items.optJSONObject(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LikeViewHolder holder;
        // A new row is inflated, given its holder and one click listener, and tagged. A recycled
        // row keeps all three, so only the data below is bound again.
        if(convertView == null)
        {
            convertView = inflater.inflate(ResourceLookup.getLayoutId("vsgm_tony_fb_like_item"), null);
            holder = new LikeViewHolder(this, convertView);
            holder.likeRewardButton.setOnClickListener(new LikeClickListener(this));
            convertView.setTag(holder);
        } else
        {
            holder = (LikeViewHolder)convertView.getTag();
        }
        JSONObject item = getLikeItem(position);
        int status = item.optInt("status");
        // count is formatted into the vsgm_tony_like_count string; a missing count shows as 0.
        holder.likeCountText.setText(convertView.getContext().getString(ResourceLookup.getStringId("vsgm_tony_like_count"), item.optInt("count")));
        holder.likeRewardText.setText(item.optString("reward"));
        // The position tag is set on every bind, since a recycled button may last have shown
        // another row.
        holder.likeRewardButton.setTag(Integer.valueOf(position));
        // Exactly one of the three views shows for status 0, 1 or 2; any other status, for example
        // 3, hides all three.
        holder.likeResultText.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        holder.likeRewardButton.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        holder.likeResultImageText.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
