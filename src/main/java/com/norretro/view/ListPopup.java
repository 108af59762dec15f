/*
 * Shows a black list popup anchored to a view, with the adapter and width supplied on each call.
 * The content view and list are inflated once in the constructor and reused by every new
 * PopupWindow. Clicks on the content and on list items go to ListPopupClickRelay and
 * ListPopupItemClickRelay, which receive this object.
 */
package com.norretro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralaro.util.ResourceLookup;

public class ListPopup {
	
	private final Context context;
    private final View contentView;
    private final ListView listView;
    private PopupWindow popupWindow;
	private BaseAdapter adapter;
	
	AdapterView.OnItemClickListener itemClickListener;

	public ListPopup(Context context) {
		this.context = context;
		contentView = View.inflate(context, ResourceLookup.getLayoutId("vsgm_tony_popup_menu"), null);
		contentView.setBackgroundColor(Color.BLACK);
		contentView.setOnClickListener(new ListPopupClickRelay(this));
        listView = (ListView) contentView.findViewById(ResourceLookup.getViewId("list"));
        listView.setOnItemClickListener(new ListPopupItemClickRelay(this));
	}
	
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Dismisses any earlier popup first, because each call builds a new PopupWindow over the same
	 * content view. setWindowLayoutMode replaces the zero height with WRAP_CONTENT, and the empty
	 * background lets outside touches dismiss the popup.
	 */
	public void showAt(View anchorView, BaseAdapter adapter, int w) {
		dismiss();
		popupWindow = new PopupWindow(contentView, w, 0, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWindowLayoutMode(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);

        // Show the popup above the anchor when the anchor sits in the lower half of the screen
        int[] posAnchor = new int[2];
        anchorView.getLocationOnScreen(posAnchor);
        this.adapter = adapter;
        listView.setAdapter(adapter);
        popupWindow.update();
        // Example: a screen 1920 high and an anchor at y 1500 that is 100 high give 1600 > 960, so
        // the popup is offset by -100 and starts at the anchor's top.
        if (posAnchor[1] + anchorView.getHeight() > displayMetrics.heightPixels / 2) {
        	popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight());
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
	}
}
