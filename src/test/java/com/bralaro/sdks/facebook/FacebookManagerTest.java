/*
 * Drives the SDK's Facebook share, friend list and friend invites after FacebookPlayer logs a
 * player in through Facebook and restarts the game. The screens the SDK asks for are started as
 * intents whose winType extra picks the screen, and runStartedScreen runs such an intent as
 * MVMainActivity. Callback results are gathered, in order, in the events list. GraphRequest and
 * GameRequestDialog are primed with canned responses. tearDown clears the access token and the
 * Graph response before it destroys the SDK.
 */
package com.bralaro.sdks.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;
import com.bralaro.testing.FacebookPlayer;
import com.bralaro.util.ResourceLookup;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.widget.GameRequestDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The Facebook features as the game drives them through BralaRoSDK, after a Facebook login and a restart. */
@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
    private final GameServer server = new GameServer();
    /**
     * Records each callback in the order it fires, so that a test can compare the whole sequence
     * at once.
     */
    private final List<String> events = new ArrayList<>();
    private Activity game;
    private BralaRoSDK sdk;

    /**
     * Logs either a finished share with its id or a cancel.
     */
    private final FbShareCallback share = new FbShareCallback() {
        public void onShareFinish(Exception exception, String sharedId) {
            events.add("shared " + sharedId);
        }

        public void onShareCancel() {
            events.add("share cancel");
        }
    };

    private final FbInviteCallback invite = new FbInviteCallback() {
        public void onInviteFinish(String json) {
            events.add("invited");
        }

        public void onCancel() {
            events.add("invite cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
        // Returns the restarted game's activity, and getInstance then gives the SDK that the
        // restart set up.
        game = FacebookPlayer.loginAndRestart("fb-tok-ann");
        sdk = BralaRoSDK.getInstance();
    }

    @After
    public void tearDown() {
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setResponseData(null);
        sdk.destroy();
        server.stop();
    }

    /** The SDK screen the last call started, run as the game's activity would start it. */
    private Intent runStartedScreen() throws Exception {
        // Takes the intent that the last SDK call started from the game, runs it as an
        // MVMainActivity, then lets its asynchronous work settle.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(MVMainActivity.class, intent).setup();
        Async.settle();
        return intent;
    }

    /**
     * One Graph friend entry with an id, a name and a picture URL on the local server.
     */
    private static JSONObject friend(String id) throws Exception {
        return new JSONObject().put("id", id).put("name", "Friend " + id)
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", GameServer.baseUrl() + "/" + id)));
    }

    @Test
    public void afterAFacebookLoginAndARestartShareToFbOpensTheShareAndReportsIt() throws Exception {
        assertTrue(sdk.isFacebookLogin());
        sdk.shareToFb(GameServer.baseUrl() + "/page", "Title", "Text", "", share);
        Intent intent = runStartedScreen();
        assertEquals("FBShare", intent.getStringExtra("winType"));
        JSONObject data = new JSONObject(intent.getStringExtra("shareData"));
        assertEquals(GameServer.baseUrl() + "/page", data.getString("link"));
        assertEquals("Title", data.getString("caption"));
        // The run share screen ends in the cancel callback, which is the only event.
        assertEquals(List.of("share cancel"), events);
    }

    @Test
    public void getFacebookFriendsAnswersFacebookUsersOnly() throws Exception {
        GraphRequest.setResponseData(new JSONArray().put(friend("a")).put(friend("b")));
        FbFriendsCallback friends = new FbFriendsCallback() {
            public void onGetFriends(JSONArray list) {
                events.add("friends " + list.length());
            }
        };
        // A user not logged in through Facebook gets no friends callback at all.
        AccountManager.getInstance().setUser(user(false));
        sdk.getFacebookFriends(friends);
        Async.settle();
        assertTrue(events.isEmpty());

        AccountManager.getInstance().setUser(user(true));
        sdk.getFacebookFriends(friends);
        // With a Facebook user, the callback receives both Graph friends.
        assertTrue(Async.waitUntil(() -> events.equals(List.of("friends 2"))));

        // a Graph error (the token ran out) gives no answer
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-user", new Date(0)));
        sdk.getFacebookFriends(friends);
        Async.settle();
        // Still one event: the Graph error gives no second callback.
        assertEquals(1, events.size());
    }

    @Test
    public void facebookFriendsInvitePicksFriendsAndInvitesThem() throws Exception {
        GraphRequest.setResponseData(new JSONArray().put(friend("a")).put(friend("b")).put(friend("c")));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        sdk.facebookFriendsInvite(invite);
        assertTrue(Async.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FriendPickerDialog));
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) picker.findViewById(ResourceLookup.getViewId("fb_friend_grid"));
        // One grid cell for each Graph friend.
        assertEquals(3, grid.getChildCount());
        // picked in the order of the taps; a second tap unpicks
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        grid.getChildAt(0).performClick();
        // The taps pick b, then c, then a, and the second tap on c unpicks it, leaving b,a in that
        // order.
        grid.getChildAt(2).performClick();
        // Done starts the invite screen with the picked ids.
        picker.findViewById(ResourceLookup.getViewId("fb_picker_done")).performClick();

        // Primes the request dialog to return request req-1 sent to b and a.
        GameRequestDialog.setNextResult(new GameRequestDialog.Result("req-1", Arrays.asList("b", "a")));
        Intent intent = runStartedScreen();
        assertEquals("FbInviteFriend", intent.getStringExtra("winType"));
        assertEquals("b,a", intent.getStringExtra("friend_ids"));
        assertEquals(List.of("invited"), events);
        // A successful invite also shows this toast.
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
    }

    /** A logged-in game user, logged in through Facebook or not. */
    static MobUser user(boolean facebook) throws Exception {
        // Builds the login reply with status 1 and type 2 for a Facebook login or 1 otherwise,
        // then parses it into a MobUser.
        return new MobUser(new JSONObject().put("status", 1).put("data", new JSONObject().put("userid", "u1")
                .put("token", "t1").put("type", facebook ? "2" : "1")).toString());
    }
}
