/*
 * Hosts every SDK screen in one activity and picks the content from the intent's winType. The
 * content can be a login-related fragment, a plain web view, or a Facebook login, share or invite
 * flow with no page of its own. A receiver registered in onCreate and removed in onDestroy marks a
 * finished login and closes the activity; onDestroy reports didCancel when the login screen closes
 * without one. onActivityResult passes results to the Facebook callback managers and the login
 * fragment, then closes the Facebook-only screens. Back goes first to the fragment, then to the
 * web view's history.
 */
package com.bralaro.sdks.game;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.bralaro.sdks.facebook.FacebookManager;
import com.bralaro.sdks.game.cache.PageType;
import com.bralaro.sdks.game.community.CommunityFragment;
import com.bralaro.sdks.game.login.AccountSettingsFragment;
import com.bralaro.sdks.game.login.BaseFragment;
import com.bralaro.sdks.game.login.ChangePasswordFragment;
import com.bralaro.sdks.game.login.MainFragment;
import com.bralaro.sdks.game.login.RegisterFragment;
import com.bralaro.sdks.game.login.TokenFragment;
import com.bralaro.util.ResourceLookup;

import java.util.Arrays;

/**
 * SDK 的所有画面, 由 intent 的 winType (PageType 名字) 决定, 没有 winType 则为登入画面
 */
public class MVMainActivity extends FragmentActivity {

    /**
     * Null means the login screen; it is compared against PageType names here, in onActivityResult
     * and in onDestroy.
     */
    private String winType;

    /**
     * Set when the LoginFinish broadcast came, so closing the login screen is no cancel.
     */
    boolean loginFinished = false;

    private LoginFinishReceiver loginFinishReceiver;

    /**
     * Set only for the Web page; onBackPressed uses it to step back through the page history.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("vsgm_tony_main"));
        // Registered before the restore check below, so a recreated activity still hears the
        // LoginFinish broadcast.
        loginFinishReceiver = new LoginFinishReceiver(this);
        IntentFilter filter = new IntentFilter("com.bralaro.LoginFinish");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 14 wants receivers marked; this one hears the SDK only
            registerReceiver(loginFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginFinishReceiver, filter);
        }

        winType = getIntent().getStringExtra("winType");
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the shown fragment, so adding another
            // here would stack a second one; the Facebook flows and the web view are not started
            // again either.
            return;
        }
        Fragment fragment = null;
        if (winType == null) {
            fragment = new MainFragment();
        } else if (winType.equals(PageType.Web.toString())) {
            webView = new WebView(this);
            ((ViewGroup) findViewById(ResourceLookup.getViewId("content"))).addView(webView);
            // Loads the intent's URL extra into a view added straight to the content container,
            // with no fragment.
            webView.loadUrl(getIntent().getStringExtra("URL"));
        } else if (winType.equals(PageType.UpgradeAccount.toString())) {
            fragment = new RegisterFragment();
            Bundle args = new Bundle();
            args.putString("winType", winType);
            fragment.setArguments(args);
        } else if (winType.equals(PageType.Account.toString())) {
            fragment = new AccountSettingsFragment();
        } else if (winType.equals(PageType.ChangePassword.toString())) {
            fragment = new ChangePasswordFragment();
        } else if (winType.equals(PageType.Community.toString())) {
            fragment = new CommunityFragment();
        } else if (winType.equals(PageType.Services.toString())) {
            fragment = new TokenFragment();
        } else if (winType.equals(PageType.FBShare.toString())) {
            // No fragment is added, so the activity stays open only until onActivityResult
            // finishes it.
            FacebookManager.getInstance().shareFromJson(this, getIntent().getStringExtra("shareData"));
        } else if (winType.equals(PageType.FbLogin.toString())) {
            // FacebookManager.loginWithFacebook registered the callback already
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        } else if (winType.equals(PageType.FbInviteFriend.toString())) {
            inviteFriends(getIntent().getStringExtra("friend_ids"));
        }
        // Only the login-related pages produce a fragment; the Web and Facebook branches and an
        // unknown winType add none.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceLookup.getViewId("content"), fragment).commit();
        }
    }

    /**
     * @param ids 好友 id, 如 "a,b"
     */
    private void inviteFriends(String ids) {
        // onActivityResult forwards results to this share callback manager, which is how the
        // dialog's result reaches InviteRequestCallback.
        CallbackManager callbackManager = FacebookManager.getInstance().createShareCallbackManager();
        GameRequestDialog dialog = new GameRequestDialog(this);
        dialog.registerCallback(callbackManager, new InviteRequestCallback(this));
        // Each comma-separated id becomes one recipient, e.g. "a,b" gives the two recipients a and
        // b.
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(getString(ResourceLookup.getStringId("vsgm_tony_invite_message")))
                .setRecipients(Arrays.asList(ids.split(",")))
                .build();
        dialog.show(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager facebook = FacebookManager.getInstance();
        if (facebook.getLoginCallbackManager() != null) {
            facebook.getLoginCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        if (facebook.getShareCallbackManager() != null) {
            facebook.getShareCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        // Request code 1: Google's resolution for the login screen's client
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceLookup.getViewId("content"));
        if (requestCode == 1 && fragment instanceof MainFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // The Facebook pages only wait for their result.
        if (PageType.FbLogin.toString().equals(winType) || PageType.FBShare.toString().equals(winType)
                || PageType.FbInviteFriend.toString().equals(winType)) {
            // Finishes on any result, cancelled or not, since these pages have nothing to show
            // afterwards.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceLookup.getViewId("content"));
        // A fragment that handles back itself stops the key here, before the web view or the
        // default close.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).handleBack()) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // The fragments are committed without the back stack, so the default back finishes the
        // activity; on the login screen this leads to didCancel in onDestroy.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginFinishReceiver);
        // The login screen closed without a login
        BralaRoSDK sdk = BralaRoSDK.getInstance();
        // isFinishing rules out destruction for recreation, and loginFinished rules out the close
        // done by LoginFinishReceiver, so only the user leaving the login screen counts as a
        // cancel.
        if (winType == null && !loginFinished && isFinishing() && sdk != null && sdk.getBralaRoSDKListener() != null) {
            sdk.getBralaRoSDKListener().didCancel();
        }
    }
}
