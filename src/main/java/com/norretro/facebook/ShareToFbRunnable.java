/*
 * Starts the SDK's Facebook share with the link, title, description and picture from the share
 * view's data, passing the share view itself as the last argument.
 */
package com.norretro.facebook;

import com.bralaro.sdks.game.BralaRoSDK;

class ShareToFbRunnable implements Runnable
{
    final ShareToFbClickListener listener;

    ShareToFbRunnable(ShareToFbClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The data is read when this runs, not when it is created.
        BralaRoSDK.getInstance().shareToFb(listener.shareView.facebookData.shareLink, listener.shareView.facebookData.shareTitle, listener.shareView.facebookData.shareDescription, listener.shareView.facebookData.sharePicture, listener.shareView);
    }

}
