package com.bralaro.testing;

import static org.robolectric.Shadows.shadowOf;

import com.bralaro.account.AccountManager;
import com.bralaro.example.ExampleGameActivity;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.util.ResourceLookup;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A player of the example game who logged in with Facebook, as the game runs it. */
public class FacebookPlayer {

    /**
     * Login > Facebook (signed in on the Facebook stand-in with the token), then the game is closed
     * and started again: the SDK starts Facebook from the login's config. The game's second run.
     */
    public static ExampleGameActivity loginAndRestart(String token) throws Exception {
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // popLoginView starts MVMainActivity from the game, and the next line takes that intent
        // and runs it.
        BralaRoSDK.getInstance().popLoginView();
        MVMainActivity login = Robolectric.buildActivity(MVMainActivity.class,
                shadowOf(game.get()).getNextStartedActivity()).setup().get();
        // The Facebook result is set before the click, so the login started by the click receives
        // it.
        LoginManager.setNextResult(new LoginResult(new AccessToken(token, "fb-" + token, null)));
        login.findViewById(ResourceLookup.getViewId("btnFacebook")).performClick();
        // The Facebook button starts a second MVMainActivity, and running it is what completes the
        // login.
        Robolectric.buildActivity(MVMainActivity.class, shadowOf(game.get()).getNextStartedActivity()).setup();
        Async.waitUntil(() -> AccountManager.getInstance().getUser() != null);
        // The first run is taken through pause, stop and destroy, so the next build is a fresh
        // start of the game.
        game.pause().stop().destroy();
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }
}
