package com.norretro.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bralaro.net.request.BaseRequest;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.util.ResourceLookup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Like page: the fan page's like goals for the role, each with its reward.
 */
class FbLikeView extends FrameLayout implements RequestListener
{
    LikeAdapter likeAdapter;

    FbLikeView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("vsgm_tony_fb_like_page"), this);
        likeAdapter = new LikeAdapter(this);
        ((ListView)findViewById(ResourceLookup.getViewId("like_list"))).setAdapter(likeAdapter);
        // The goals load as soon as the view is built, while the dialog is created. The list stays
        // empty until a reply brings data.
        send(FbShareDialog.roleRequest(context, "/facebook/like"));
    }

    /**
     * Claims a reached goal's reward; the server answers with the updated goals.
     */
    void claimReward(JSONObject item)
    {
        BaseRequest request = FbShareDialog.roleRequest(getContext(), "/facebook/like_reward");
        // item is a goal from the server list; an item without an id sends an empty like_id.
        request.addParam("like_id", item.optString("id"));
        send(request);
    }

    private void send(BaseRequest request)
    {
        // The list request and the claims share this listener, and any reply with data replaces
        // the list.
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
        JSONArray items = null;
        try {
            // A reply that is not JSON is ignored, just like a refused one.
            items = new JSONObject(response).optJSONArray("data");
        } catch (Exception e) {
        }
        // A refused claim has no data and leaves the list as it is.
        if(items != null)
            likeAdapter.setItems(items);
    }

    /**
     * A failed request changes nothing and shows nothing.
     */
    @Override
    public void requestDidFailed(HttpRequest request)
    {
    }
}
