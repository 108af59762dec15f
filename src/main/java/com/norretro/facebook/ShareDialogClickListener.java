package com.norretro.facebook;

import android.view.View;

class ShareDialogClickListener implements View.OnClickListener
{
    final FbShareView shareView;

    ShareDialogClickListener(FbShareView v)
    {
        shareView = v;
    }

    @Override
    public void onClick(View v)
    {
        // Without loaded data there is nothing to show, so a tap does nothing.
        if(shareView.facebookData != null)
        {
            ShareInfoDialog dialog = new com.norretro.facebook.ShareInfoDialog(shareView.getContext(), shareView.facebookData.shareInfo);
            dialog.show();
        }
    }
}
