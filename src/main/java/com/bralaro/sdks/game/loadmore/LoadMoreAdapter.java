/*
 * Subclasses supply data rows through getDataView and, optionally, getItemViewTypes and
 * getDataViewType. This base class adds one footer row after items while load more is enabled. It
 * counts that footer in getCount and getViewTypeCount, and calls onLoadMoreVisible the first time
 * the footer is built after each setLoadMoreEnabled call.
 */
package com.bralaro.sdks.game.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.bralaro.util.ResourceLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that can append a "load more" footer row after the data items.
 * The footer triggers {@link #onLoadMoreVisible()} once each time it becomes visible.
 */
public abstract class LoadMoreAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;

    /**
     * The size of this list decides where the footer sits.
     */
    public List items;
    public Class itemClass;

    private boolean loadMoreEnabled;
    private boolean loadMoreTriggered;

    public int loadMoreLayoutId;

    public LoadMoreAdapter(Context context, int loadMoreLayoutId, Class itemClass) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.loadMoreLayoutId = loadMoreLayoutId;
        this.itemClass = itemClass;
        this.items = new ArrayList<>();
    }

    public LoadMoreAdapter(Context context, Class itemClass) {
        this(context, ResourceLookup.getLayoutId("vsgm_tony_bottom_loadmore"), itemClass);
    }

    /**
     * With 5 items and load more enabled, the count is 6 and position 5 is the footer.
     */
    @Override
    public final int getCount() {
        if (getLoadMoreEnabled()) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        if (getLoadMoreEnabled()) {
            return getItemViewTypes() + 1;
        } else {
            return getItemViewTypes();
        }
    }

    /**
     * The footer reports IGNORE_ITEM_VIEW_TYPE so the list never recycles it as a data row.
     */
    @Override
    public final int getItemViewType(int position) {
        if (getLoadMoreEnabled() && position == items.size()) {
            return Adapter.IGNORE_ITEM_VIEW_TYPE;
        } else {
            return getDataViewType(position);
        }
    }

    abstract public View getDataView(int position, View convertView, ViewGroup parent);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (getLoadMoreEnabled() && position == items.size()) {
            // Inflated anew on every call, since convertView is not reused for the footer.
            view = inflater.inflate(loadMoreLayoutId, parent, false);

            if (!loadMoreTriggered) {
                loadMoreTriggered = true;
                onLoadMoreVisible();
            }
        } else {
            view = getDataView(position, convertView, parent);
        }

        return view;
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * Resetting the flag lets the next footer display call onLoadMoreVisible again.
     */
    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
        loadMoreTriggered = false;
    }

    /**
     * Subclasses with several row layouts override this along with getDataViewType, which must
     * return values from 0 up to one less than this count.
     */
    public int getItemViewTypes() {
        return 1;
    }

    /**
     * BaseAdapter returns 0 here for every position.
     */
    public int getDataViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Called from getView while the list is building the footer row.
     */
    abstract public void onLoadMoreVisible();
}
