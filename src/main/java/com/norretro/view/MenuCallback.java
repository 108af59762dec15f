/*
 * Callback pair for menu show and hide; PnfDoneClickListener calls onShow.
 */
package com.norretro.view;

public interface MenuCallback {
    void onShow();

    void onHide();
}
