/*
 * Robolectric tests of the community screen, run against a local GameServer. Each test logs a user
 * in with a community config, reports a role, and opens the community in MVMainActivity. It then
 * checks tabs, rank boards, role pages, messages and paged follow lists. open() wires the chain:
 * initSDK on a plain game activity, saving and setting a user whose login reply carries the
 * config, roleReport, popCommunityView, and finally building MVMainActivity from the intent that
 * the game started. Helpers find views by resource name inside a Fragment's view or a Dialog's
 * decor view. Server-backed content arrives asynchronously, so those assertions poll with
 * Async.waitUntil.
 */
package com.bralaro.sdks.game.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.sdks.game.community.model.FollowEntry;
import com.bralaro.sdks.game.community.model.Message;
import com.bralaro.sdks.game.community.model.RankEntry;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private final GameServer server = new GameServer();
    /**
     * Both fields are replaced by each open() call, so a test that opens twice only inspects the
     * second screen afterwards.
     */
    private MVMainActivity activity;
    private CommunityFragment community;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
    }

    @After
    public void tearDown() {
        // Destroying the singleton keeps each test's initSDK from reusing the previous test's
        // instance.
        BralaRoSDK.getInstance().destroy();
        server.stop();
    }

    /** The game logs a user in with the given community config, reports role roleId and opens the community. */
    private void open(int userType, int rankType, String roleId) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BralaRoSDK.initSDK(game, "1", false);
        // As the tests below expect, userType 1 gives three tabs and 2 gives only the topic page.
        // rankType 0 shows both boards, 1 only the battle board and 2 only the wealth board.
        JSONObject config = new JSONObject().put("community", 1).put("userType", userType).put("rankType", rankType);
        String login = new JSONObject().put("status", 1).put("data", new JSONObject().put("userid", "20001")
                .put("token", "t1").put("type", "1").put("config", config)).toString();
        // The account is stored under its user id and also made the current user, so the community
        // opens for that user.
        AccountManager.getInstance().saveAccount("20001", login);
        AccountManager.getInstance().setUser(new MobUser(login));
        // The role name is "Role " plus roleId without its first character, e.g. "r25" gives "Role
        // 25". This matches the names that the local server's rank rows carry.
        BralaRoSDK.getInstance().roleReport("warrior", "1", "Server 1", roleId, "Role " + roleId.substring(1), 30);
        BralaRoSDK.getInstance().popCommunityView();
        // popCommunityView only starts an activity on the game. The test builds MVMainActivity
        // from that intent and makes it visible, so fragment views are created and attached.
        activity = Robolectric.buildActivity(MVMainActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().visible().get();
        idle();
        community = (CommunityFragment) activity.getSupportFragmentManager()
                .findFragmentById(ResourceLookup.getViewId("content"));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View view(Object owner, String name) {
        // owner must be a Fragment or a Dialog; any other object fails the cast. A Fragment is
        // searched through its root view, a Dialog through its window's decor view.
        View root = owner instanceof Fragment ? ((Fragment) owner).getView() : ((Dialog) owner).getWindow().getDecorView();
        return root.findViewById(ResourceLookup.getViewId(name));
    }

    private static String text(Object owner, String name) {
        return ((TextView) view(owner, name)).getText().toString();
    }

    /** The page shown over the tabs. */
    private Fragment subPage() {
        // Idling first lets pending child fragment transactions commit, so the lookup sees the
        // page that was just opened or popped.
        idle();
        return community.getChildFragmentManager().findFragmentById(ResourceLookup.getViewId("main_content_layout"));
    }

    private Fragment profileEntry(String button) {
        // radio_interest switches to the third tab, index 2, which is the user profile page. The
        // given button on it then opens a sub-page, which is returned.
        view(community, "radio_interest").performClick();
        idle();
        view(community.pagerAdapter.getItem(2), button).performClick();
        return subPage();
    }

    private static void waitForRows(final ListView list, final int count) throws Exception {
        // Counts include a footer row. For example, 11 means ten loaded rows with the footer at
        // position 10, as the follow-list test shows.
        assertTrue(Async.waitUntil(() -> list.getAdapter().getCount() == count));
    }

    @Test
    public void userTypeOneHasThreeTabsAndTypeTwoOnlyTheTopicPage() throws Exception {
        open(1, 0, "r3");
        assertEquals(View.VISIBLE, view(community, "bottom_tab").getVisibility());
        assertEquals(3, community.pagerAdapter.getCount());
        assertTrue(community.pagerAdapter.getItem(0) instanceof RankFragment);
        assertTrue(community.pagerAdapter.getItem(2) instanceof UserProfileFragment);

        // The second open builds a fresh activity and fragment with userType 2, replacing the
        // fields from the first.
        open(2, 0, "r3");
        assertEquals(View.GONE, view(community, "bottom_tab").getVisibility());
        assertEquals(1, community.pagerAdapter.getCount());
        assertTrue(community.pagerAdapter.getItem(0) instanceof CommunityTopicFragment);
        view(community, "close_btn").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTabBarHidesAfterTwoSecondsAndMenuButtonBringsItBack() throws Exception {
        open(1, 0, "r3");
        View tabs = view(community, "bottom_tab");
        // 2.5 s is past the two-second hide delay of the landscape tab bar. The following 500 ms
        // waits let each show or hide take effect.
        idleFor(2500);
        assertEquals(View.GONE, tabs.getVisibility());
        view(community, "show_menu_btn").performClick();
        idleFor(500);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // A touch on the page hides it again
        view(community, "touch_view").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(500);
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void bothBoardsShowOwnRankAndTheBattleNote() throws Exception {
        open(1, 0, "r3");
        final RankFragment rank = (RankFragment) community.pagerAdapter.getItem(0);
        // Both boards load. The battle board drives the list view, while the wealth board is read
        // through its own adapter.
        waitForRows((ListView) view(rank, "list_view"), 11);
        assertTrue(Async.waitUntil(() -> rank.wealthAdapter.getCount() == 11));
        // Role r3 is third on the battle board, and the server's wealth board puts the same role
        // at 18.
        assertEquals("Your rank: 3", rank.selfRank.getText().toString());
        assertEquals("Role 1", ((RankEntry) rank.battleAdapter.getItem(0)).roleName);

        view(rank, "rank_note_btn").performClick();
        // The note dialog is the latest dialog shown, and its title and text come from the server.
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("Season ranking", text(note, "note_title"));
        assertEquals("The top ten win a prize.", text(note, "note_content"));

        view(rank, "tab_wealth").performClick();
        assertEquals("Your rank: 18", rank.selfRank.getText().toString());
        // Switching to the wealth board updates the own rank and hides the note button, which only
        // belongs to the battle board.
        assertEquals(View.GONE, view(rank, "rank_note_btn").getVisibility());
    }

    @Test
    public void rankTypeOneAndTwoShowOneBoard() throws Exception {
        open(1, 1, "r3");
        RankFragment rank = (RankFragment) community.pagerAdapter.getItem(0);
        waitForRows((ListView) view(rank, "list_view"), 11);
        assertEquals(View.GONE, view(rank, "tab_wealth").getVisibility());
        assertEquals("Your rank: 3", rank.selfRank.getText().toString());
        assertEquals(View.VISIBLE, view(rank, "rank_note_btn").getVisibility());

        // With rankType 2 only the wealth board shows. Role r25 is not on it and its top row is
        // Role 20, so the own-rank line shows the not-ranked text.
        open(1, 2, "r25");
        rank = (RankFragment) community.pagerAdapter.getItem(0);
        waitForRows((ListView) view(rank, "list_view"), 11);
        assertEquals(View.GONE, view(rank, "tab_battle").getVisibility());
        assertEquals("Role 20", ((RankEntry) rank.wealthAdapter.getItem(0)).roleName);
        assertEquals("You are not in this ranking", rank.selfRank.getText().toString());
        assertEquals(View.GONE, view(rank, "rank_note_btn").getVisibility());
    }

    @Test
    public void rankRowOpensThatRolesPageWhereTheUserFollowsIt() throws Exception {
        open(1, 0, "r3");
        RankFragment rank = (RankFragment) community.pagerAdapter.getItem(0);
        ListView list = (ListView) view(rank, "list_view");
        waitForRows(list, 11);
        // Position 4 is the fifth row, Role 5, whose role id is r5. A null view is enough for the
        // list's item click listener.
        list.performItemClick(null, 4, 4);
        final Fragment page = subPage();
        assertTrue(page instanceof UserProfileFragment);
        assertTrue(Async.waitUntil(() -> text(page, "role_name").equals("Role 5")));
        // The back button appears whenever a sub-page covers the tabs. The message button is
        // hidden on another role's page.
        assertEquals(View.VISIBLE, view(community, "back_btn").getVisibility());
        assertEquals(View.GONE, view(page, "message_btn").getVisibility());
        assertEquals("Followers: 0", text(page, "follows_text"));

        view(page, "follow_btn").performClick();
        assertTrue(Async.waitUntil(() -> text(page, "follow_btn").equals("Unfollow")));
        assertEquals("Followers: 1", text(page, "follows_text"));
        GameServer.Call call = server.calls("/user/role_follow_create").get(0);
        // The follow request carries the user's own role as role_id and the viewed role as
        // follow_role_id.
        assertEquals("r3", call.param("role_id"));
        assertEquals("r5", call.param("follow_role_id"));

        // Their followed roles, then back to their page
        view(page, "rank_btn").performClick();
        final Fragment follows = subPage();
        assertEquals("Roles they follow", text(follows, "sub_title"));
        assertTrue(Async.waitUntil(() -> server.calls("/follow/rank").size() == 1));
        assertEquals("r5", server.calls("/follow/rank").get(0).param("role_id"));
        view(community, "back_btn").performClick();
        // Back pops to the same fragment instance, so its follow state is still the one set above.
        assertTrue(subPage() == page);

        view(page, "follow_btn").performClick();
        assertTrue(Async.waitUntil(() -> text(page, "follow_btn").equals("Follow")));
        // A second click on the same button cancels the follow through its own call.
        assertEquals(1, server.calls("/user/role_follow_cancel").size());
    }

    @Test
    public void readingAMessageLowersUnreadAndTwoSelectedAreDeleted() throws Exception {
        open(1, 0, "r3");
        final MessageFragment messages = (MessageFragment) profileEntry("message_btn");
        // Tabs read as name(unread/total), e.g. two of three personal messages unread.
        assertTrue(Async.waitUntil(() -> messages.personalTab.getText().toString().equals("Personal(2/3)")));
        assertTrue(Async.waitUntil(() -> messages.systemTab.getText().toString().equals("System(1/2)")));
        ListView list = (ListView) view(messages, "list_view");

        // A follow message opens its sender's page and is marked read
        int id = ((Message) messages.personalAdapter.getItem(0)).id;
        list.performItemClick(null, 0, 0);
        // The unread count drops as soon as the row is tapped, before the server has been told.
        assertEquals("Personal(1/3)", messages.personalTab.getText().toString());
        assertTrue(subPage() instanceof UserProfileFragment);
        assertTrue(Async.waitUntil(() -> server.calls("/message/activity_set_read").size() == 1));
        assertEquals(String.valueOf(id), server.calls("/message/activity_set_read").get(0).param("id"));
        activity.onBackPressed();
        assertTrue(subPage() == messages);

        idle();
        list.getChildAt(0).findViewById(ResourceLookup.getViewId("select_box")).performClick();
        list.getChildAt(1).findViewById(ResourceLookup.getViewId("select_box")).performClick();
        assertEquals("Selected(2)", text(messages, "select_text"));
        view(messages, "delete_btn").performClick();
        // Three personal rows with one unread left after the read. Deleting rows 0 and 1 leaves a
        // single row that is read, so the tab shows 0 of 1.
        assertTrue(Async.waitUntil(() -> messages.personalTab.getText().toString().equals("Personal(0/1)")));
        // The selected ids are sent together as one bracketed, comma-separated list.
        assertEquals("[" + id + "," + (id + 1) + "]", server.calls("/message/delete").get(0).param("id"));
        assertEquals("Selected(0)", text(messages, "select_text"));

        // The system page has its own delete bar and selection
        messages.systemTab.performClick();
        idle();
        assertEquals(View.VISIBLE, view(messages, "delete_layout").getVisibility());
        // The system list lives in the pager's second child, with its own select boxes.
        ListView system = (ListView) messages.pager.getChildAt(1).findViewById(ResourceLookup.getViewId("list_view"));
        system.getChildAt(0).findViewById(ResourceLookup.getViewId("select_box")).performClick();
        assertEquals("Selected(1)", text(messages, "select_text"));
        view(messages, "delete_btn").performClick();
        // Only the total is checked: the system list goes from two messages to one.
        assertTrue(Async.waitUntil(() -> messages.systemTab.getText().toString().endsWith("/1)")));
    }

    @Test
    public void followedTopicsAndRolesLoadTheirNextPageAtTheFooter() throws Exception {
        open(1, 0, "r3");
        FollowTopicFragment topics = (FollowTopicFragment) profileEntry("topic_btn");
        ListView list = (ListView) view(topics, "list_view");
        waitForRows(list, 11);
        // The same page also loads a second list, the user's own published topics, with three
        // entries.
        assertTrue(Async.waitUntil(() -> topics.publishAdapter.getCount() == 3));
        // The footer row has no topic: a tap on it opens nothing
        list.performItemClick(null, 10, 10);
        assertTrue(subPage() == topics);
        // Showing the footer loads the next page, which brings the count to 12.
        list.setSelection(10);
        idle();
        waitForRows(list, 12);
        assertEquals("Topic 112", ((FollowEntry) list.getAdapter().getItem(11)).subject);
        // Pulled at the top, the list starts again from its first page
        list.setSelection(0);
        // A refresh at the top reloads the first page, so the count falls back to 11.
        topics.followAdapter.onRefresh();
        waitForRows(list, 11);

        activity.onBackPressed();
        Fragment roles = profileEntry("rank_btn");
        list = (ListView) view(roles, "list_view");
        waitForRows(list, 11);
        list.setSelection(10);
        idle();
        waitForRows(list, 12);
        // Position 11 is the first row of the second page of followed roles, which is Role 22.
        list.performItemClick(null, 11, 11);
        final Fragment page = subPage();
        assertTrue(Async.waitUntil(() -> text(page, "role_name").equals("Role 22")));
    }

    @Test
    public void failedLoadLeavesTheCoverWithItsRefreshButton() throws Exception {
        open(1, 0, "r3");
        // The server is stopped before the list opens, so its first load fails. Child 1 of
        // content_layout is the cover that stays visible with a Refresh button.
        server.stop();
        Fragment roles = profileEntry("rank_btn");
        Async.settle();
        View cover = ((ViewGroup) view(roles, "content_layout")).getChildAt(1);
        assertEquals(View.VISIBLE, cover.getVisibility());
        ArrayList<View> refresh = new ArrayList<View>();
        // The refresh button is found by its visible text, not by an id.
        cover.findViewsWithText(refresh, "Refresh", View.FIND_VIEWS_WITH_TEXT);

        server.start();
        refresh.get(0).performClick();
        // After the server is back, one tap on Refresh reloads the list and hides the cover.
        assertTrue(Async.waitUntil(() -> cover.getVisibility() == View.GONE));
        assertEquals(11, ((ListView) view(roles, "list_view")).getAdapter().getCount());
    }
}
