/*
 * Builds the share page and at once requests the current role's share from /facebook/share, with
 * this view as the listener. requestDidSuccess copies the reply's data fields into a FacebookData
 * and shows the title and description. The info and share buttons use listener objects that hold
 * this view. Share results come back through onShareFinish as a toast, while a cancelled share and
 * a failed request show nothing.
 */
package com.norretro.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaro.net.request.BaseRequest;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.sdks.facebook.FbShareCallback;
import com.bralaro.util.ResourceLookup;

import org.json.JSONObject;

/**
 * Share page: the role's share loaded from the server, its rules, and the share button.
 */
class FbShareView extends FrameLayout implements FbShareCallback, RequestListener
{
    /**
     * Null until the server answered.
     */
    FacebookData facebookData;
    private TextView titleText;
    private TextView descriptionText;

    FbShareView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("vsgm_tony_fb_share_page"), this);
        titleText = (TextView)findViewById(ResourceLookup.getViewId("share_title"));
        descriptionText = (TextView)findViewById(ResourceLookup.getViewId("share_description"));
        findViewById(ResourceLookup.getViewId("share_info_btn")).setOnClickListener(new ShareDialogClickListener(this));
        findViewById(ResourceLookup.getViewId("share_btn")).setOnClickListener(new ShareToFbClickListener(this));

        // The request starts in the constructor, so loading begins as soon as the dialog builds
        // the page.
        BaseRequest request = FbShareDialog.roleRequest(context, "/facebook/share");
        request.setRequestListener(this);
        request.start();
    }

    @Override
    public void requestDidStart(HttpRequest request)
    {
    }

    @Override
    public void requestDidSuccess(HttpRequest request, String response)
    {
        JSONObject data = null;
        try {
            // A reply that is not JSON leaves data null, the same as a reply with no data object.
            data = new JSONObject(response).optJSONObject("data");
        } catch (Exception e) {
        }
        // A refused reply has no data: the page stays empty and its buttons do nothing.
        if(data == null)
            return;
        FacebookData shareData = new FacebookData();
        // optString gives an empty string for a missing key, so a partial reply still fills every
        // field.
        shareData.shareInfo = data.optString("info");
        shareData.shareLink = data.optString("link");
        shareData.shareTitle = data.optString("title");
        shareData.shareDescription = data.optString("description");
        shareData.sharePicture = data.optString("picture");
        // facebookData is assigned only once every field is filled, so code reading it never sees
        // a half-built share.
        facebookData = shareData;
        titleText.setText(shareData.shareTitle);
        descriptionText.setText(shareData.shareDescription);
    }

    @Override
    public void requestDidFailed(HttpRequest request)
    {
    }

    @Override
    public void onShareFinish(Exception exception, String sharedId)
    {
        // A null exception means the share went through; sharedId is not used.
        Toast.makeText(getContext(), ResourceLookup.getStringId(exception == null ? "vsgm_tony_shared" : "vsgm_tony_share_failed"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareCancel()
    {
    }
}
