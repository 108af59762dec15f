/*
 * Runs the example end to end in one Robolectric test. It starts a local GameServer, grants the
 * phone-state permission, brings ExampleGameActivity through setup, clicks its Login button and
 * checks that the next started activity is MVMainActivity. That intent then builds the login
 * activity, whose visible text is printed and must contain the e-mail field's hint. The finally
 * block stops the server whether the steps pass or throw.
 */
package com.bralaro.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command: the server stand-in on 127.0.0.1, the example game under Robolectric,
 * its Login button, and the login screen that the SDK opens, printed on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer().start();
        try {
            // Granted before the activity is built, so the permission is already held while its
            // onCreate runs.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            System.out.println("Example game: " + describe(game.getWindow().getDecorView()));

            clickButton(game.buttons, "Login");
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(MVMainActivity.class.getName(), intent.getComponent().getClassName());
            MVMainActivity login = Robolectric.buildActivity(MVMainActivity.class, intent).setup().get();
            String screen = describe(login.getWindow().getDecorView());
            System.out.println("Login screen: " + screen);
            assertTrue(screen.contains("[E-mail]"));
        } finally {
            server.stop();
        }
    }

    private static void clickButton(ViewGroup group, String text) {
        // Only direct children are searched, and every Button whose text equals the label is
        // clicked, not just the first.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
    }

    /** The texts a player sees: labels and buttons, and the hints of empty fields in brackets. */
    private static String describe(View view) {
        // GONE and INVISIBLE views both return at once, which hides their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // EditText is tested before TextView because it is a TextView too; the other order would
        // print its text instead of its hint.
        if (view instanceof EditText) {
            return "[" + ((EditText) view).getHint() + "] ";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Buttons are TextViews, so they land here too; a label "Sign in" followed by a field
            // hinted "E-mail" gives "Sign in | [E-mail] ".
            return text.length() == 0 ? "" : text + " | ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(describe(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
