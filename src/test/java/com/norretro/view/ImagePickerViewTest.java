/*
 * Tests the image picker dialog that DialogManager shows, run against three small PNGs inserted
 * into Robolectric's fake media store. setUp fills the store and writes real bytes to each file
 * path the provider reports, so the picker's grid has actual files to list. Each test shows the
 * dialog, idles the main looper so it appears, and drives the grid with clicks or a key event. The
 * shared PickCallback records what the dialog reports: picked paths through the varargs
 * onComplete, or a cancel through the no-argument one.
 */
package com.norretro.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;

import com.bralaro.sdks.dialog.DialogManager;
import com.bralaro.sdks.dialog.imagepicker.ImagePickerAdapter;
import com.bralaro.util.ResourceLookup;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerViewTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance per test, so this starts empty each time; within one test
     * it is reused and must be reset by hand.
     */
    private final PickCallback callback = new PickCallback();

    /**
     * A call with no arguments resolves to the no-argument overload, so cancelled is set only that
     * way; the varargs overload stores whatever array it gets, including an empty one.
     */
    static class PickCallback implements Callback {
        String[] paths;
        boolean cancelled;

        public void onComplete(String... args) {
            paths = args;
        }

        public void onComplete() {
            cancelled = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A touch screen: the grid marks no row as keyboard-selected.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The activity is fully set up so it has a window that can host the dialog;
        // ResourceLookup.init must run before any getViewId or getStringId call.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceLookup.init(activity);
        // Registering the fake provider under the MediaStore authority makes both these inserts
        // and the picker's own queries go to it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentResolver resolver = activity.getContentResolver();
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "shot" + i + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The inserted row has no file behind it, so the DATA column is read to learn the path
            // the provider assigned; the loop then writes a PNG there.
            Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            cursor.close();
            // The parent directory may not exist yet, and FileOutputStream would throw without it.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            // An 8x8 PNG keeps each file non-empty, which the counted-pick test checks with
            // length() > 0 on a returned path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    /**
     * Idles first so a posted show has run; returns null if no dialog was shown.
     */
    private Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private GridView grid(Dialog dialog) {
        return (GridView) dialog.findViewById(ResourceLookup.getViewId("image_picker_grid"));
    }

    @Test
    public void picksUpToCountAndReturnsPathsInPickOrder() {
        // A limit of 2 with three images in the store, so one tap is bound to be refused.
        DialogManager.getInstance().showDialogWithCount(activity, callback, 2);
        Dialog dialog = shownDialog();
        GridView grid = grid(dialog);
        ImagePickerAdapter adapter = (ImagePickerAdapter) grid.getAdapter();
        assertEquals(3, adapter.getCount());

        // Taps rows 2, 0, then 1; the third tap exceeds the limit of 2, so it is refused with a
        // toast formatted with the limit, and the selected count stays 2.
        grid.getChildAt(2).performClick();
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // The toast is posted to the main looper, so it only exists after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(ResourceLookup.getStringId("vsgm_tony_max_pick_count"), 2),
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getSelectedCount());

        dialog.findViewById(ResourceLookup.getViewId("image_picker_done")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected order is tap order (item 2, then item 0), not grid order.
        assertArrayEquals(new String[] { adapter.getItemAt(2).getPath(), adapter.getItemAt(0).getPath() },
                callback.paths);
        assertTrue(new File(callback.paths[0]).length() > 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutCountOneTapPicksAndBackCancels() {
        DialogManager.getInstance().showDialog(activity, callback);
        Dialog dialog = shownDialog();
        GridView grid = grid(dialog);
        // No looper idle comes before the check, so the path must be delivered during the click
        // itself.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertArrayEquals(new String[] { ((ImagePickerAdapter) grid.getAdapter()).getItemAt(1).getPath() },
                callback.paths);
        assertFalse(dialog.isShowing());

        // Cleared so the assertNull after Back proves the cancel delivered no paths.
        callback.paths = null;
        DialogManager.getInstance().showDialog(activity, callback);
        dialog = shownDialog();
        // Only ACTION_DOWN is dispatched; the test expects that alone to cancel and close the
        // dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(callback.cancelled);
        assertNull(callback.paths);
        assertFalse(dialog.isShowing());
    }
}
