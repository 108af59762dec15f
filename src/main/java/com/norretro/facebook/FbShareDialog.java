package com.norretro.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.common.Config;
import com.bralaro.define.DeviceInfo;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.sdks.facebook.FacebookManager;
import com.bralaro.util.ResourceLookup;
import com.facebook.AccessToken;
import com.norretro.view.CustomViewPager;

import java.util.ArrayList;

/**
 * Facebook dialog of the current role: like, share and invite pages under three tabs.
 */
public class FbShareDialog extends Dialog
{
    /**
     * The dialog on screen, null while none is shown.
     */
    static FbShareDialog instance;
    /**
     * The like page's adapter, kept from the like view.
     */
    LikeAdapter likeAdapter;
    CustomViewPager viewPager;

    public FbShareDialog(Activity activity)
    {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android refuses a window feature requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceLookup.getLayoutId("vsgm_tony_fb_share_dialog"));
        // Set after setContentView so the dialog fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The like and share pages send their requests as soon as they are built here, not when
        // their tab is first shown.
        FbLikeView likeView = new FbLikeView(getContext());
        likeAdapter = likeView.likeAdapter;
        View invitePage = getLayoutInflater().inflate(ResourceLookup.getLayoutId("vsgm_tony_fb_invite_page"), null);
        invitePage.findViewById(ResourceLookup.getViewId("fb_invite_btn")).setOnClickListener(new InviteClickListener());
        // Page order follows the tabs: like 0, share 1, invite 2.
        ArrayList pages = new ArrayList();
        pages.add(likeView);
        pages.add(new FbShareView(getContext()));
        pages.add(invitePage);

        viewPager = (CustomViewPager)findViewById(ResourceLookup.getViewId("fb_view_pager"));
        // Only the tabs change the page.
        viewPager.setSwipeEnabled(false);
        viewPager.setAdapter(new SharePagerAdapter(pages));
        ((RadioGroup)findViewById(ResourceLookup.getViewId("fb_tabs"))).setOnCheckedChangeListener(new TabRadioListener(this));
        findViewById(ResourceLookup.getViewId("fb_close")).setOnClickListener(new DismissClickListener(this));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Set while started and cleared on stop, so the last dialog started is the one held.
        instance = this;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        instance = null;
    }

    /**
     * Runs at once with a Facebook token, otherwise after a successful Facebook login; a cancelled
     * login drops it.
     */
    static void loginThen(Runnable runnable)
    {
        // Any current token is enough to run now; otherwise the runnable waits for the login
        // callback.
        if(AccessToken.getCurrentAccessToken() != null)
            runnable.run();
        else
            FacebookManager.getInstance().loginWithFacebook(new LoginCallback(runnable));
    }

    /**
     * A request about the current role: the device fields and the user, role and server ids.
     */
    static BaseRequest roleRequest(Context context, String path)
    {
        // Needs a logged-in user. The ids are read when the request is built, so a request built
        // before a role change carries the old ids.
        MobUser user = AccountManager.getInstance().getUser();
        BaseRequest request = new BaseRequest("post", Config.getBaseUrl(), path);
        request.setDeviceInfo(DeviceInfo.getInstance(context));
        request.addParam("user_id", user.getUserid());
        request.addParam("role_id", user.getRoleId());
        request.addParam("server_id", user.getServerId());
        return request;
    }
}
