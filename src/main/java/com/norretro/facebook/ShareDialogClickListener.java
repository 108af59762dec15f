/*
 * Click listener that opens a ShareInfoDialog with the share view's share info, and does nothing
 * while the view has no Facebook data.
 */
package com.norretro.facebook;

import android.view.View;

class ShareDialogClickListener implements View.OnClickListener
{
    final FbShareView shareView;

    ShareDialogClickListener(FbShareView shareView)
    {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v)
    {
        if(shareView.facebookData != null)
        {
            ShareInfoDialog dialog = new ShareInfoDialog(shareView.getContext(), shareView.facebookData.shareInfo);
            dialog.show();
        }
    }
}
