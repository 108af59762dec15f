/*
 * Toggles one grid item's selection on click, keeping the adapter's selection map, the item's flag
 * and the check mark's selected state in step. It then reports the cap and the selected count to
 * the adapter's listener.
 */
package com.bralaro.sdks.dialog.imagepicker;

import android.view.View;
import android.widget.Toast;

import com.bralaro.util.ResourceLookup;

class ItemClickListener implements View.OnClickListener{
	final ImagePickerAdapter adapter;

	ItemClickListener(ImagePickerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// Adding is refused once the map holds maxCount entries. With maxCount 3 and three picked,
		// tapping a fourth only shows the toast, while tapping a picked one still deselects it.
		if ((this.adapter.selectedItems.size() >= this.adapter.maxCount)
				&& (!holder.checkBox.isSelected())) {
			Toast.makeText(
					this.adapter.context,
					this.adapter.context.getString(ResourceLookup.getStringId("vsgm_tony_max_pick_count"),
							this.adapter.maxCount), Toast.LENGTH_SHORT).show();
			return;
		}
		ImageItem item = this.adapter
				.getItemAt(holder.position);
		if (holder.checkBox.isSelected())
			this.adapter.selectedItems.remove(Long.valueOf(item.getId()));
		else {
			this.adapter.selectedItems.put(Long.valueOf(item.getId()), item.getPath());
		}
		item.setSelected(!item.isSelected());
		holder.checkBox.setSelected(!holder.checkBox.isSelected());

		if (this.adapter.selectionListener != null)
			this.adapter.selectionListener.onSelectionChanged(this.adapter.maxCount,
					this.adapter.getSelectedCount());
	}
  }
