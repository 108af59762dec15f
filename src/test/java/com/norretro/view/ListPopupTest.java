/*
 * Checks that ListPopup, shown at an anchor button with a two-item adapter, dismisses its
 * PopupWindow before calling its itemClickListener. The listener records the clicked item together
 * with whether the window is still showing at that moment, so "open: false" proves the order.
 */
package com.norretro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralaro.util.ResourceLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPopupTest {

    @Test
    public void anItemClickClosesThePopupThenTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must run before the getViewId lookup of the popup's list.
        ResourceLookup.init(activity);
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        ListPopup popup = new ListPopup(activity);
        List<String> heard = new ArrayList<String>();
        popup.showAt(anchor, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, List.of("Copy", "Delete")), 200);
        // The popup creates its own PopupWindow, so the test reaches it through the application
        // shadow's latest popup.
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // Assigned after showAt, so the test relies on the field being read when the click happens
        // rather than when the popup is shown.
        popup.itemClickListener = (parent, view, position, id) -> heard.add(parent.getItemAtPosition(position) + ", open: " + window.isShowing());

        ListView list = (ListView) window.getContentView().findViewById(ResourceLookup.getViewId("list"));
        // Position 1 is "Delete" in the adapter; no item view is passed.
        list.performItemClick(null, 1, 1);
        assertEquals(List.of("Delete, open: false"), heard);
    }
}
