/*
 * Robolectric test that shows a friend picker over three friends "a", "b" and "c" in a plain
 * activity, and records each callback as a string in events. It checks that both the back button
 * and the back key report a cancel. ResourceLookup is initialised with the activity before any
 * view id is looked up by name.
 */
package com.bralaro.sdks.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bralaro.util.ResourceLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendPickerDialogTest {
    /**
     * Callbacks are recorded in arrival order, e.g. onPickFinish("a", "b") adds "finish a,b". The
     * assertions compare the whole list, so any extra callback would fail them.
     */
    private final List<String> events = new ArrayList<>();
    private FriendPickerDialog dialog;
    private GridView grid;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceLookup.init(activity);
        ArrayList<FriendItem> friends = new ArrayList<>();
        for (String id : new String[]{"a", "b", "c"}) {
            FriendItem f = new FriendItem();
            f.id = id;
            f.name = "Friend " + id;
            friends.add(f);
        }
        dialog = new FriendPickerDialog(activity, friends, new FriendPickerCallback() {
            public void onPickCancel() {
                events.add("cancel");
            }

            public void onPickFinish(String... ids) {
                events.add("finish " + String.join(",", ids));
            }
        });
        // as on a phone: rows are tapped, not selected with keys
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        dialog.show();
        // Runs the work that show() posted to the main looper, so the dialog's content is in place
        // before the grid is looked up by its resource name.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (GridView) dialog.findViewById(ResourceLookup.getViewId("fb_friend_grid"));
    }

    @Test
    public void backButtonAndBackKeyCancel() {
        // A row is tapped before the back button to show that a pending pick still ends in
        // "cancel" and not in a finish callback.
        grid.getChildAt(0).performClick();
        dialog.findViewById(ResourceLookup.getViewId("fb_picker_back")).performClick();
        assertEquals(List.of("cancel"), events);
        // The back button both reports the cancel and dismisses the dialog.
        assertFalse(dialog.isShowing());

        // The key reaches the dialog after it has been dismissed, and the test still expects a
        // second "cancel" to be recorded.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("cancel", "cancel"), events);
    }
}
