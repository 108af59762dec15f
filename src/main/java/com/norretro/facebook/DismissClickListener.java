/*
 * Click listener that closes the FbShareDialog it was built with, whichever view was clicked.
 */
package com.norretro.facebook;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final FbShareDialog dialog;

    DismissClickListener(FbShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
