/*
 * Backs a grid of ImageItem rows. Each cell loads its item's file with Glide into a recycled view.
 * In multi-select mode the cell also shows a check mark and gets an ItemClickListener. Selection
 * state lives in two places that the click handler keeps in step: each item's selected flag, and
 * the insertion-ordered selectedItems map from id to path. getSelectedIds and getSelectedPaths
 * both walk that map, so their arrays list picks in the order they were made and match index by
 * index.
 */
package com.bralaro.sdks.dialog.imagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralaro.util.ResourceLookup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImagePickerAdapter
  extends BaseAdapter
{
	Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private boolean multiSelect;
	/**
	 * Read by ItemClickListener. It stays 0 unless setMaxCount is called, and at 0 every click on
	 * an unselected item is refused.
	 */
	int maxCount;
	/**
	 * Maps an item id (Long) to its path; a repeated id overwrites the earlier entry, so the count
	 * can be lower than the number of checked items.
	 */
	LinkedHashMap selectedItems;
	OnSelectionChangeListener selectionListener;
  
	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}
  
  
  public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener)
  {
    this.selectionListener = onSelectionChangeListener;
  }
  
  public ImagePickerAdapter(Context context, ArrayList items)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.items = items;
    this.selectedItems = new LinkedHashMap();
  }
  
  public int getCount()
  {
    return this.items.size();
  }
  
  public ImageItem getItemAt(int position)
  {
    return (ImageItem)this.items.get(position);
  }
  
  public long getItemId(int position)
  {
    // Every row reports id 0, so the real identity of an image is only in ImageItem.getId.
    return 0L;
  }
  
  public void setMultiSelect(boolean multiSelect)
  {
    this.multiSelect = multiSelect;
  }
  
  public void setMaxCount(int maxCount)
  {
    this.maxCount = maxCount;
  }
  
  public int getSelectedCount()
  {
    return this.selectedItems.size();
  }
  
  public long[] getSelectedIds()
  {
    long[] ids = new long[this.selectedItems.size()];
    Iterator iterator = this.selectedItems.entrySet().iterator();
    
    int i = 0;
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      ids[i] = ((Long)entry.getKey()).longValue();
      i++;
    }
    return ids;
  }
  
  public String[] getSelectedPaths()
  {
    String[] paths = new String[this.selectedItems.size()];
    Iterator iterator = this.selectedItems.entrySet().iterator();
    
    int i = 0;
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      paths[i] = ((String)entry.getValue());
      i++;
    }
    return paths;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null) {
      convertView = this.inflater.inflate(ResourceLookup.getLayoutId("vsgm_tony_item_image_picker"), null);
    }
    ImageItem item = (ImageItem)this.items.get(position);
    // The holder is cached in the view's tag and its position is refreshed on every bind, so a
    // click on a recycled view acts on the row it now shows.
    ViewHolder holder = getViewHolder(convertView, position);
    
    Glide.with(this.context)
    .asDrawable()
    .transition(DrawableTransitionOptions.withCrossFade())
    .apply(
    RequestOptions.placeholderOf(ResourceLookup.getDrawableId("vsgm_tony_imagepicker_default_bg"))
    .centerCrop(this.context))
    .load(new File(item.getPath()))
    .into(holder.image);
    // Without multi-select the check mark is hidden and rows get no click listener.
    if (this.multiSelect)
    {
      holder.checkBox.setSelected(item.isSelected());
      // A new listener is made on each bind; it finds its row through the view tag, not through a
      // captured position.
      convertView.setOnClickListener(new ItemClickListener(this));
    }
    else
    {
      holder.checkBox.setVisibility(View.GONE);
    }
    return convertView;
  }
  
  private ViewHolder getViewHolder(View view, int position)
  {
    ViewHolder holder = (ViewHolder)view.getTag();
    if (holder == null)
    {
      holder = new ViewHolder(this, view, position);
      view.setTag(holder);
    }
    holder.position = position;
    return holder;
  }
}
