/*
 * Singleton that holds the Facebook SDK state used by the game SDK: callback managers, the share
 * and invite callbacks, and a like view. startShare stores the share callback, packs its arguments
 * into JSON, and opens MVMainActivity as an FBShare window carrying that JSON. shareLink builds
 * link content and shows the feed share dialog; ShareResultCallback reports the dialog's result to
 * the stored callback. loginWithFacebook registers a callback on a new login manager, then opens
 * MVMainActivity as an FbLogin window. Each create method replaces the stored manager, and each
 * getter returns whichever was created last.
 */
package com.bralaro.sdks.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.cache.PageType;

import org.json.JSONObject;

/**
 * fb 管理器
 */
public class FacebookManager {

    /**
     * Set only by createShareCallbackManager; shareLink registers its dialog on
     * loginCallbackManager instead.
     */
    private CallbackManager shareCallbackManager;


    /**
     * fb 邀请回调
     */
    private FbInviteCallback inviteCallback;

    /**
     * 分享回调
     */
    FbShareCallback shareCallback;

    /**
     * fb 登陆后回调
     */
    private CallbackManager loginCallbackManager;

    /**
     * fb like 的view
     */

    private LikeView likeView;

    /**
     * Passes the stored inviteMessage, which is null until setInviteMessage is called.
     */
    public void notifyInviteFinish(){
        if(inviteCallback!=null) {
            inviteCallback.onInviteFinish(inviteMessage);
        }
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    private String inviteMessage;

    public void setInviteCallback(FbInviteCallback callback) {
        inviteCallback = callback;
    }


    public void setLikeView(LikeView likeView) {
        this.likeView = likeView;
    }

    public LikeView getLikeView() {
        return likeView;
    }

    private FacebookManager() {
    }

    /**
     * Each call replaces the previous manager, so getShareCallbackManager returns the most recent
     * one.
     */
    public CallbackManager createShareCallbackManager() {
        shareCallbackManager = CallbackManager.Factory.create();
        return shareCallbackManager;
    }

    public CallbackManager getShareCallbackManager() {
        return shareCallbackManager;
    }


    private static FacebookManager instance;

    /**
     * Created on first call and reused afterwards; the private constructor makes this the only way
     * to get a manager.
     */
    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * loginWithFacebook and shareLink also replace this field, so getLoginCallbackManager returns
     * whichever manager was created last.
     */
    public CallbackManager createLoginCallbackManager() {
        loginCallbackManager = CallbackManager.Factory.create();
        return loginCallbackManager;
    }

    public CallbackManager getLoginCallbackManager() {
        return loginCallbackManager;
    }

    /**
     * 请求获取 fb 好友
     * 这个接口必须是登陆状态才能使用
     *
     * @param callback 好友回调
     */
    public void requestFriends(FbFriendsCallback callback) {

        // Needs a current access token; results arrive asynchronously through
        // FriendsRequestCallback.
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new FriendsRequestCallback(this, callback));
        request.executeAsync();

    }

    /**
     * 分享带链接消息,提供 json
     */
    public void shareFromJson(Activity activity, String json) {

        // Malformed JSON is dropped silently: no dialog opens and no callback fires.
        try {
            JSONObject jsonObject = new JSONObject(json);
            shareLink(activity, jsonObject);
        } catch (Exception e) {

        }
    }

    /**
     * 分享一个 url形式消息
     */
    public void shareLink(Activity activity, JSONObject data) {

        // optString returns an empty string for a missing key, so a missing picture gives a null
        // image URL.
        String link = data.optString("link");
        String caption = data.optString("caption");
        String description = data.optString("description");
        String picture = data.optString("picture");

        try {

            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .setContentDescription(description)
                    .setContentTitle(caption)
                    .setImageUrl((picture == null || picture.length() <= 0) ? null : Uri.parse(picture))
                    .build();

            ShareDialog dialog = new ShareDialog(activity);
            // The share result reaches ShareResultCallback only if activity results are forwarded
            // to this manager, which getLoginCallbackManager now returns.
            loginCallbackManager = CallbackManager.Factory.create();
            dialog.registerCallback(loginCallbackManager, new ShareResultCallback(this));
            dialog.show(content, ShareDialog.Mode.FEED);

        } catch (Exception e) {
            // Build or show failures go to the callback with a null post id; without a callback
            // they are dropped.
            if (shareCallback != null)
                shareCallback.onShareFinish(e, null);
        }
    }
    /**
     * 开始分享
     *
     * @param context          context
     * @param link             分享 url
     * @param caption          标题
     * @param description      描述
     * @param photo            传url
     * @param shareCallback 分享回调
     */

    public void startShare(Context context, String link, String caption, String description, String photo, FbShareCallback shareCallback) {

        // Stored before the activity launches because ShareResultCallback reads it later; a second
        // call replaces it.
        this.shareCallback = shareCallback;
        JSONObject linkData = new JSONObject();
        try {
            // A null argument leaves its key out, which shareLink reads as empty.
            linkData.put("link", link);
            linkData.put("caption", caption);
            linkData.put("description", description);
            linkData.put("picture", photo);
        } catch (Exception e) {
        }
        Intent intent = new Intent(context, MVMainActivity.class);
        intent.putExtra("winType", PageType.FBShare.toString());
        intent.putExtra("shareData", linkData.toString());
        context.startActivity(intent);
    }

    public void loginWithFacebook(FacebookCallback callback) {

        // Uses the SDK's current activity rather than a caller-supplied one.
        LoginManager.getInstance().registerCallback(FacebookManager.getInstance().createLoginCallbackManager(), callback);
        Intent intent = new Intent(BralaRoSDK.getInstance().getActivity(), MVMainActivity.class);
        intent.putExtra("winType", PageType.FbLogin.toString());
        BralaRoSDK.getInstance().getActivity().startActivity(intent);

    }

}
