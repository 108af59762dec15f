/*
 * Wires an example game to the SDK: onCreate builds a screen of a status line and buttons in code,
 * starts the SDK with a client id, and registers login and payment listeners that only rewrite the
 * status text. Each button runs one SDK call. The lifecycle callbacks and activity results go to
 * the same sdk object, so that field must be set in onCreate before any of them run.
 */
package com.bralaro.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaro.account.po.MobUser;
import com.bralaro.define.PaymentParam;
import com.bralaro.payment.BralaRoIABListener;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.BralaRoSDKListener;
import com.bralaro.sdks.login.TwitterKeys;

import java.util.ArrayList;

/**
 * The example game: it starts the SDK, listens for the login, forwards its lifecycle to the SDK
 * and calls the public API from its buttons. Everything else is the SDK's.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Set once in onCreate; onResume, onPause, onActivityResult and onDestroy all dereference it.
     */
    BralaRoSDK sdk;
    TextView status;
    /**
     * The content view holds the status text first, then each button in the order addButton is
     * called; the test looks for the buttons here.
     */
    LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("Not logged in");
        buttons.addView(status);
        setContentView(buttons);

        // The game's Twitter app keys, for the SDK's Twitter login
        TwitterKeys.consumerKey = "example-consumer-key";
        TwitterKeys.consumerSecret = "example-consumer-secret";
        sdk = BralaRoSDK.initSDK(this, "example-client", true);
        sdk.setBralaRoSDKListener(new BralaRoSDKListener() {
            @Override
            public void didLoginSuccess(MobUser user) {
                status.setText("Logged in as " + user.getUserid());
            }

            @Override
            public void didLogout() {
                status.setText("Logged out");
            }
        });
        sdk.initPayment(new ArrayList(), new BralaRoIABListener() {
            @Override
            public void otherPaymentFinish() {
                status.setText("Payment page closed");
            }
        });

        addButton("Login", () -> sdk.popLoginView());
        addButton("Enter server 1", () -> sdk.roleReport("warrior", "1", "Server 1", "r1", "Hero", 10));
        addButton("Buy gems", () -> sdk.paymentOther(this, gems()));
        addButton("Community", () -> sdk.popCommunityView());
        addButton("Facebook", () -> sdk.showFacebook());
        addButton("Logout", () -> sdk.logout());
    }

    private PaymentParam gems() {
        PaymentParam param = new PaymentParam();
        param.setServerId("1");
        param.setRoleId("r1");
        param.setAccount("Hero");
        param.setProductId("gems_100");
        param.setAmount("0.99");
        // The extra is "order-" plus the current time in ms, so each Buy press builds a distinct
        // value.
        param.setExtra("order-" + System.currentTimeMillis());
        return param;
    }

    private void addButton(String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        // Each click runs the action given here, so the lambdas in onCreate read sdk at click
        // time, after onCreate has set it.
        button.setOnClickListener(v -> action.run());
        buttons.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        // The SDK is paused before the activity, and in onDestroy destroyed before it; in onResume
        // super runs first.
        sdk.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super is called only when handlerResult returns false, so a result the SDK claims never
        // reaches the Activity's default handling.
        if (!sdk.handlerResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        sdk.destroy();
        super.onDestroy();
    }
}
