/*
 * Caches a grid cell's image and check-mark views, found by resource names, plus the row position
 * that the adapter rebinds on each getView so click handling finds the current item.
 */
package com.bralaro.sdks.dialog.imagepicker;

import android.view.View;
import android.widget.ImageView;

import com.bralaro.util.ResourceLookup;

class ViewHolder {
	final ImagePickerAdapter adapter;
	ImageView image;
	ImageView checkBox;
	int position;

	public ViewHolder(ImagePickerAdapter adapter, View view, int position) {
		this.adapter = adapter;
		this.image = ((ImageView) view.findViewById(ResourceLookup.getViewId("imageView")));
		this.checkBox = ((ImageView) view.findViewById(ResourceLookup.getViewId("selectCheckBox")));
		this.position = position;
	}
}
