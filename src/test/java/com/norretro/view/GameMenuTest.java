/*
 * Exercises the floating game menu that GameMenu adds to the game activity. The tests cover where
 * its button docks after a drag, how a tap opens and closes the entry panel, which page each entry
 * opens, dropping the button on the hide target, and the speed-up entry that stops other apps.
 * setUp destroys any earlier SDK and initializes a new one on a plain Activity. It saves and sets
 * a user whose config has community set to 1, then resumes the game so the menu shows. Touches go
 * straight to menuView's dispatchTouchEvent, and the main looper is idled after each, so posted
 * layout and animation work has run before assertions read the views.
 */
package com.norretro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.testing.Async;
import com.bralaro.util.ResourceLookup;
import com.norretro.facebook.FbShareDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
    private Activity activity;
    private BralaRoSDK sdk;
    private MobUser user;
    private GameMenu menu;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // a fresh SDK, so the menu belongs to this game activity
        if (BralaRoSDK.getInstance() != null) {
            BralaRoSDK.getInstance().destroy();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = BralaRoSDK.initSDK(activity, "1", false);
        // The login's config sets community to 1, and entriesOpenTheirPages expects a Community
        // entry on the panel.
        String login = new JSONObject().put("status", 1).put("data", new JSONObject().put("userid", "u1")
                .put("token", "t1").put("type", "1").put("config", new JSONObject().put("community", 1))).toString();
        // The account is both saved and set as the current user, so a stored login and a live user
        // both exist.
        AccountManager.getInstance().saveAccount("u1", login);
        user = new MobUser(login);
        AccountManager.getInstance().setUser(user);
        // after the login the game resumes and the menu shows
        sdk.resumeGmae(activity);
        menu = GameMenu.getInstance(activity);
        // Idling lets the menu lay out, which is why menuView has a non-zero width in the tests.
        idle();
    }

    @After
    public void tearDown() {
        sdk.destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AbsoluteLayout.LayoutParams place() {
        // The button sits in an AbsoluteLayout, so its position is the x and y of its layout
        // params.
        return (AbsoluteLayout.LayoutParams) menu.menuView.getLayoutParams();
    }

    private View view(String name) {
        return activity.findViewById(ResourceLookup.getViewId(name));
    }

    private View noteView() {
        // The panel is the view two levels above the account entry. Its visibility stands for
        // whether the panel is open.
        return (View) view("note_account").getParent().getParent();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to menuView, and down time and event time are both now. Idling
        // after each event lets posted moves and docking run before the next event is sent.
        menu.menuView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private void tap() {
        // A down and an up at the same point, with no move between them, count as a tap.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
    }

    private void drag(int dx, int dy) {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // The move and up points are offsets from the down point at (10, 10), so the button is
        // dragged by dx and dy.
        touch(MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
    }

    @Test
    public void buttonDocksToNearerEdgeAndComesBackThere() {
        // The button starts at (0, 0). Dragging it by half the screen width plus 20 moves it past
        // the middle, so it snaps to the right edge at width - size. Its y keeps the 100 it was
        // moved, within a tolerance of 5.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int size = menu.menuView.getWidth();
        assertTrue(size > 0);
        assertEquals(0, place().x);
        assertEquals(0, place().y);

        drag(width / 2 + 20, 100);
        assertEquals(width - size, place().x);
        assertEquals(100, place().y, 5);

        // After the views are removed and the menu is shown again, the button returns to the same
        // docked place.
        menu.removeViews();
        sdk.showPopupMenu();
        idle();
        assertEquals(width - size, place().x);
        assertEquals(100, place().y, 5);
    }

    @Test
    public void tapTogglesPanelAndIdleButtonHidesHalf() {
        // While the panel is closed, a count of three shows on the button. Opening the panel moves
        // the count to note_num inside it.
        menu.setNoteNum(3);
        View buttonNum = view("menu_note_num");
        assertEquals(View.VISIBLE, buttonNum.getVisibility());

        tap();
        assertEquals(View.VISIBLE, noteView().getVisibility());
        assertEquals(View.GONE, buttonNum.getVisibility());
        assertEquals(View.VISIBLE, view("note_num").getVisibility());
        // While the panel is open, the button is not half hidden even after 5 s.
        idleFor(5000);
        assertEquals(0f, menu.menuView.getTranslationX(), 0f);

        tap();
        assertEquals(View.INVISIBLE, noteView().getVisibility());
        assertEquals(View.VISIBLE, buttonNum.getVisibility());
        // After the panel closes and HIDE_DELAY passes, the button slides left by half its width.
        // The next touch down brings it back to 0.
        idleFor(AutoHidePanel.HIDE_DELAY);
        assertEquals(-menu.menuView.getWidth() / 2, menu.menuView.getTranslationX(), 0f);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(0f, menu.menuView.getTranslationX(), 0f);
    }

    @Test
    public void entriesOpenTheirPages() {
        // The lowercased name gives the entry id, for example "Services" gives note_services. The
        // name itself is the winType extra on the MVMainActivity intent. Each click closes the
        // panel, so every pass taps to reopen it.
        for (String page : Arrays.asList("Account", "Services", "Community")) {
            tap();
            view("note_" + page.toLowerCase()).performClick();
            assertEquals(View.INVISIBLE, noteView().getVisibility());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MVMainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page, intent.getStringExtra("winType"));
        }
        // A role id is set first, because the Facebook entry is expected to open the share dialog
        // once the user has a role.
        user.setRoleId("r1");
        tap();
        view("note_facebook").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FbShareDialog && dialog.isShowing());
        dialog.dismiss();
    }

    @Test
    public void droppingOnTargetAsksToHideMenu() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Moving to the bottom centre of the screen makes the float target active before the
        // finger lifts. Lifting there hides the button and shows an alert.
        touch(MotionEvent.ACTION_MOVE, width / 2, height);
        assertTrue(menu.floatView.isActive());
        touch(MotionEvent.ACTION_UP, width / 2, height);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(View.INVISIBLE, menu.menuView.getVisibility());

        // The negative button cancels: the menu shows again and the target is no longer active.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(menu.isMenuShowing());
        assertFalse(menu.floatView.isActive());

        // Dropped elsewhere, nothing is asked.
        drag(width / 2, 50);
        // The same alert is still the latest one, so the drop at y 50 built no new alert.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Touch coordinates are relative to the button. Subtracting its docked x makes the finger
        // land at the screen's horizontal centre.
        touch(MotionEvent.ACTION_MOVE, 10 + width / 2 - place().x, height);
        touch(MotionEvent.ACTION_UP, 10 + width / 2 - place().x, height);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button removes the menu, leaving the decor view's BralaRoMenu container
        // with no children.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(menu.isMenuShowing());
        ViewGroup root = activity.getWindow().getDecorView().findViewWithTag("BralaRoMenu");
        assertEquals(0, root.getChildCount());
    }

    /** A running app with one foreground service that may be stopped. */
    private void addRunningApp(List processes, List services, String pkg, int pid, int importance, int flags) {
        // Installs a package with one exported service named after the package plus ".Sync". It
        // then appends to the caller's lists a process with uid 10000 + pid and the given
        // importance, and a foreground service on the same pid. The lists are handed to the
        // ActivityManager shadow afterwards.
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.flags = flags;
        ServiceInfo si = new ServiceInfo();
        si.packageName = pkg;
        si.name = pkg + ".Sync";
        si.exported = true;
        si.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        info.services = new ServiceInfo[] {si};
        shadowOf(activity.getPackageManager()).installPackage(info);

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg});
        process.uid = 10000 + pid;
        process.importance = importance;
        processes.add(process);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(pkg, si.name);
        service.pid = pid;
        service.foreground = true;
        services.add(service);
    }

    @Test
    public void speedUpStopsOtherAppsButKeepsSystemVisibleAndHomeOnesThenRefusesWithinTenSeconds() throws Exception {
        // There are four apps: a cached plain game, a cached app flagged FLAG_SYSTEM, a visible
        // app, and the home launcher. Only com.other.game is expected to be stopped.
        List processes = new ArrayList();
        List services = new ArrayList();
        addRunningApp(processes, services, "com.other.game", 101, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED, 0);
        addRunningApp(processes, services, "com.android.phone", 102, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED, ApplicationInfo.FLAG_SYSTEM);
        addRunningApp(processes, services, "com.visible.app", 103, ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE, 0);
        addRunningApp(processes, services, "com.home.launcher", 104, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED, 0);
        // com.home.launcher is registered as the resolver of the home intent, and the test expects
        // it to be kept.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.home.launcher";
        home.activityInfo.name = "Home";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(processes);
        shadowOf(am).setServices(services);

        tap();
        view("note_speed_up").performClick();
        CleanView cleanView = (CleanView) menu.getCleanListener();
        // The clean-up finishes off the test thread, so the test polls until the shadow reports
        // com.other.game as the package whose background processes were killed.
        assertTrue(Async.waitUntil(() -> "com.other.game".equals(shadowOf(am).getBackgroundPackage())));
        idleFor(3000);
        // After 3 s the text reports a percentage, such as "Sped up by 12%".
        assertTrue(cleanView.accelerateText.getText().toString().matches("Sped up by +\\d+%"));
        assertEquals("com.other.game", shadowOf(am).getBackgroundPackage());
        // Exactly one service was stopped, the other game's Sync; the following null shows there
        // is no second one.
        assertEquals(new ComponentName("com.other.game", "com.other.game.Sync"), shadowOf(activity).getNextStoppedService().getComponent());
        assertNull(shadowOf(activity).getNextStoppedService());
        // After a further 2 s the clean view hides itself.
        idleFor(2000);
        assertEquals(View.INVISIBLE, cleanView.getVisibility());

        // A second run about 5 s after the first is refused with "Already at its best" instead of
        // stopping anything again.
        view("note_speed_up").performClick();
        idleFor(3000);
        assertEquals("Already at its best", cleanView.accelerateText.getText().toString());
    }
}
