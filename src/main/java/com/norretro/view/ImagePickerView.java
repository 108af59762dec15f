/*
 * Loads every image row of the device's external media store into a grid adapter and reports the
 * outcome to one Callback. The constructor picks the mode from max: multi-select wires and labels
 * the done button, while single pick hides that button and routes grid item clicks instead. Back,
 * done and item clicks all end in one of the Callback's onComplete overloads, and no tap reports
 * anything while no listener is set.
 */
package com.norretro.view;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.bralaro.sdks.dialog.imagepicker.ImageItem;
import com.bralaro.sdks.dialog.imagepicker.ImagePickerAdapter;
import com.bralaro.sdks.dialog.imagepicker.OnSelectionChangeListener;
import com.bralaro.util.ResourceLookup;

import java.util.ArrayList;

/**
 * Grid of the device's images. With max > 0 images are picked up to max and done returns them in
 * pick order; with max 0 a tap returns that one image. Back cancels with onComplete().
 */
public class ImagePickerView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnSelectionChangeListener {

	private ImagePickerAdapter adapter;
	private Callback listener;
	private View backButton;
	private TextView doneButton;

	public ImagePickerView(Activity activity, int max) {
		super(activity);
		LayoutInflater.from(activity).inflate(ResourceLookup.getLayoutId("vsgm_tony_image_picker"), this);
		// The image list is read once here, so images added later appear only in a new picker.
		adapter = new ImagePickerAdapter(activity, loadImages(activity));
		adapter.setMultiSelect(max > 0);
		adapter.setMaxCount(max);
		adapter.setOnSelectionChangeListener(this);
		GridView grid = (GridView) findViewById(ResourceLookup.getViewId("image_picker_grid"));
		grid.setAdapter(adapter);
		backButton = findViewById(ResourceLookup.getViewId("image_picker_back"));
		backButton.setOnClickListener(this);
		doneButton = (TextView) findViewById(ResourceLookup.getViewId("image_picker_done"));
		if (max > 0) {
			doneButton.setOnClickListener(this);
			// Labels the button before anything is picked; with max 3 the count shown is 0 of 3.
			onSelectionChanged(max, 0);
		} else {
			// Single pick: rows have no listener of their own, so the grid's item click picks.
			doneButton.setVisibility(View.GONE);
			grid.setOnItemClickListener(this);
		}
	}

	private ArrayList loadImages(Activity activity) {
		ArrayList items = new ArrayList();
		// Only the id and file path columns are asked for, in that order, so getLong(0) and
		// getString(1) below read them; DATE_ADDED DESC puts the newest image first in the grid.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A failed query gives an empty grid rather than an error.
		if (cursor == null)
			return items;
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.setId(cursor.getLong(0));
			item.setPath(cursor.getString(1));
			items.add(item);
		}
		// All rows are copied into ImageItems first, so the adapter never keeps the cursor open.
		cursor.close();
		return items;
	}

	public void setImagePickerListener(Callback listener) {
		this.listener = listener;
	}

	public void onBackPressed() {
		if (listener != null)
			listener.onComplete();
	}

	@Override
	public void onClick(View v) {
		// Only back and done carry this listener, so any other view here is done, which returns
		// the adapter's selection.
		if (v == backButton) {
			onBackPressed();
		} else if (listener != null) {
			listener.onComplete(adapter.getSelectedPaths());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's list, which keeps the query's newest-first order.
		if (listener != null)
			listener.onComplete(adapter.getItemAt(position).getPath());
	}

	@Override
	public void onSelectionChanged(int maxCount, int selectedCount) {
		// e.g. "Done (1/2)"
		doneButton.setText(getContext().getString(ResourceLookup.getStringId("vsgm_tony_image_picker_done"),
				selectedCount, maxCount));
	}
}
