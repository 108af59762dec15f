package com.norretro.facebook;

import android.view.View;

import com.bralaro.sdks.game.BralaRoSDK;

/**
 * Click handler that hands the friend invite to the SDK, whichever view was clicked.
 */
class InviteClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        // The invite logs in first when needed and opens the friend picker over this dialog.
        BralaRoSDK.getInstance().facebookFriendsInvite();
    }
}
