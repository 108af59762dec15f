/*
 * Builds a dialog with no title from the share-info layout and puts the given text into its text
 * view.
 */
package com.norretro.facebook;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.bralaro.util.ResourceLookup;

/**
 * Shows the share's rules; back or a touch outside closes it.
 */
class ShareInfoDialog extends Dialog
{
    ShareInfoDialog(Context context, String shareInfo)
    {
        super(context);
        // Must come before setContentView(); Android rejects a window feature request once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceLookup.getLayoutId("vsgm_tony_fb_share_info"));
        ((TextView)findViewById(ResourceLookup.getViewId("share_info_text"))).setText(shareInfo);
        setCanceledOnTouchOutside(true);
    }
}
