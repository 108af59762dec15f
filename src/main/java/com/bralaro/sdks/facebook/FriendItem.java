package com.bralaro.sdks.facebook;

/**
 * A Facebook friend shown in the picker.
 */
public class FriendItem {

    public String id;

    public String name;

    /**
     * Kept but not shown; the adapter sets the placeholder for every friend.
     */
    public String pictureUrl;

    /**
     * Picked in the picker; FriendClickListener flips it.
     */
    boolean selected;
}
