package com.norretro.facebook;

/**
 * The role's share from the server: what is shared, and the rules shown before sharing.
 */
class FacebookData
{
    /**
     * Filled with optString, so a field missing from the reply is "" rather than null.
     */
    String shareInfo;
    String shareLink;
    String shareTitle;
    String shareDescription;
    String sharePicture;
}
