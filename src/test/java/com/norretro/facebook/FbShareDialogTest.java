/*
 * Covers the Facebook dialog that showFacebook opens: its three tabs, the like goals with a reward
 * claim, and the share page. setUp starts a GameServer and uses FacebookPlayer to log in with
 * Facebook and restart the example game. Each test therefore begins on the game's second run with
 * a user already logged in. open() reports a role and shows the dialog, and tests then read the
 * static FbShareDialog.instance. They check its views and the requests the server recorded.
 * tearDown dismisses any open instance and clears the Facebook token, so static state does not
 * carry over into the next test.
 */
package com.norretro.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.server.GameServer;
import com.bralaro.testing.Async;
import com.bralaro.testing.FacebookPlayer;
import com.bralaro.util.ResourceLookup;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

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

/** showFacebook's dialog: tabs, the role's share from the server, like goals. */
@RunWith(RobolectricTestRunner.class)
public class FbShareDialogTest {
    private final GameServer server = new GameServer();
    private Activity game;
    private BralaRoSDK sdk;
    private MobUser user;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.start();
        // The restarted game activity is returned. Its getNextStartedActivity later shows the
        // login and share activities that the dialog starts.
        game = FacebookPlayer.loginAndRestart("fb-tok-ann");
        sdk = BralaRoSDK.getInstance();
    }

    @After
    public void tearDown() {
        // instance is static, so a dialog a test left open is dismissed here.
        if (FbShareDialog.instance != null)
            FbShareDialog.instance.dismiss();
        // Clearing the current token keeps one test's Facebook login from being seen by the next
        // test.
        AccessToken.setCurrentAccessToken(null);
        sdk.destroy();
        server.stop();
    }

    /** The example game's Enter server and Facebook buttons. */
    private FbShareDialog open() throws Exception {
        // Reports server s1 and role r1. The tests later expect these ids on the /facebook/like
        // and /facebook/share calls.
        sdk.roleReport("warrior", "s1", "Server 1", "r1", "Hero", 10);
        user = AccountManager.getInstance().getUser();
        sdk.showFacebook();
        // settle idles the main looper for 500 ms, so requests started by showFacebook can answer
        // before instance is read.
        Async.settle();
        return FbShareDialog.instance;
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceLookup.getViewId(name));
    }

    @Test
    public void showFacebookNeedsALoginAndARoleAndItsTabsSwitchPages() throws Exception {
        // Both calls come before open() reports a role, once without and once after reloadAccount.
        // Neither leaves an FbShareDialog as the latest dialog.
        sdk.showFacebook();
        AccountManager.getInstance().reloadAccount();
        sdk.showFacebook();
        assertFalse(ShadowDialog.getLatestDialog() instanceof FbShareDialog);

        FbShareDialog dialog = open();
        assertTrue(dialog.isShowing());
        view(dialog, "radio_share").performClick();
        // The tabs map to pager pages: like is 0, share is 1, invite is 2.
        assertEquals(1, dialog.viewPager.getCurrentItem());
        view(dialog, "radio_invite").performClick();
        assertEquals(2, dialog.viewPager.getCurrentItem());
        // With no current token, the invite button starts MVMainActivity with winType FbLogin
        // instead of inviting.
        AccessToken.setCurrentAccessToken(null);
        view(dialog, "fb_invite_btn").performClick();
        assertEquals("FbLogin", shadowOf(game).getNextStartedActivity().getStringExtra("winType"));
        view(dialog, "radio_like").performClick();
        assertEquals(0, dialog.viewPager.getCurrentItem());

        // Closing also clears the static instance.
        view(dialog, "fb_close").performClick();
        assertFalse(dialog.isShowing());
        assertNull(FbShareDialog.instance);
    }

    @Test
    public void likeGoalsOfTheRoleAndClaimingAReachedOne() throws Exception {
        FbShareDialog dialog = open();
        ListView list = (ListView) view(dialog, "like_list");
        // The server answers /facebook/like for role r1 with three goals. Only the first is
        // reached and shows its reward button; the second shows its result text and no button.
        assertTrue(Async.waitUntil(() -> list.getChildCount() == 3));
        assertEquals("r1", server.calls("/facebook/like").get(0).param("role_id"));
        View reached = list.getChildAt(0).findViewById(ResourceLookup.getViewId("like_reward_btn"));
        assertEquals(View.VISIBLE, reached.getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(ResourceLookup.getViewId("like_result_text")).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(ResourceLookup.getViewId("like_reward_btn")).getVisibility());

        // Claiming sends like_id 1 to /facebook/like_reward. Once it answers, the row replaces its
        // button with the result image text.
        reached.performClick();
        assertTrue(Async.waitUntil(() -> list.getChildAt(0).findViewById(ResourceLookup.getViewId("like_result_image_text"))
                .getVisibility() == View.VISIBLE));
        assertEquals("1", server.calls("/facebook/like_reward").get(0).param("like_id"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(ResourceLookup.getViewId("like_reward_btn")).getVisibility());
    }

    @Test
    public void sharePageSharesTheRolesShareAfterAFacebookLogin() throws Exception {
        FbShareDialog dialog = open();
        view(dialog, "radio_share").performClick();
        // Waits for both the share request and the title it fills, since the title is set only
        // after the answer arrives.
        assertTrue(Async.waitUntil(() -> server.calls("/facebook/share").size() == 1
                && ((TextView) view(dialog, "share_title")).getText().length() > 0));
        GameServer.Call call = server.calls("/facebook/share").get(0);
        assertEquals(user.getUserid(), call.param("user_id"));
        assertEquals("s1", call.param("server_id"));

        view(dialog, "share_info_btn").performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof ShareInfoDialog);
        assertEquals("Share once a day to get 50 gold.", ((TextView) view(info, "share_info_text")).getText().toString());
        info.dismiss();

        // signed out of Facebook: a cancelled login shares nothing, a successful one goes on to the share
        AccessToken.setCurrentAccessToken(null);
        // With no token and no login result queued, the press starts the login activity. Running
        // it acts as a cancelled login, and no share activity follows.
        view(dialog, "share_btn").performClick();
        run(shadowOf(game).getNextStartedActivity());
        assertNull(shadowOf(game).getNextStartedActivity());
        LoginManager.setNextResult(new LoginResult(new AccessToken("fb-token", "fb-user", null)));
        view(dialog, "share_btn").performClick();
        // With a result queued, the press again starts a login with winType FbLogin. Running it
        // successfully leads straight on to the share activity.
        assertEquals("FbLogin", run(shadowOf(game).getNextStartedActivity()).getStringExtra("winType"));

        // The share result is queued before the share activity runs, and its success brings the
        // "Shared" toast.
        ShareDialog.setNextResult(new Sharer.Result("post-1"));
        Intent share = run(shadowOf(game).getNextStartedActivity());
        JSONObject data = new JSONObject(share.getStringExtra("shareData"));
        // The link and picture are built on the server base URL, and the link carries the role's
        // server and role ids as query parameters. The caption repeats the share page's title.
        assertEquals(GameServer.baseUrl() + "/facebook/page?server_id=s1&role_id=r1", data.getString("link"));
        assertEquals(((TextView) view(dialog, "share_title")).getText().toString(), data.getString("caption"));
        assertEquals(GameServer.baseUrl() + "/facebook/picture.png", data.getString("picture"));
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
    }

    private Intent run(Intent intent) throws Exception {
        // Builds and runs the started activity, then settles so its callbacks complete. It returns
        // the same intent so the caller can read its extras.
        Robolectric.buildActivity(MVMainActivity.class, intent).setup();
        Async.settle();
        return intent;
    }
}
