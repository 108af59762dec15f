/*
 * On click, if the share view has Facebook data, hands a ShareToFbRunnable to
 * FbShareDialog.loginThen.
 */
package com.norretro.facebook;

import android.view.View;

class ShareToFbClickListener implements View.OnClickListener
{
    final FbShareView shareView;

    ShareToFbClickListener(FbShareView view)
    {
        shareView = view;
    }

    @Override
    public void onClick(View v) {
        if(shareView.facebookData != null) {
            FbShareDialog.loginThen(new ShareToFbRunnable(this));
        }
    }
}
