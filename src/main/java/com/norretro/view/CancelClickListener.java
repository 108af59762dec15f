/*
 * Handles the negative button of the hide-menu confirmation dialog by showing the floating menu
 * button again and deactivating the float drop target.
 */
package com.norretro.view;

import android.content.DialogInterface;
import android.view.View;

class CancelClickListener implements DialogInterface.OnClickListener {
    final GameMenu menu;

    CancelClickListener(GameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        menu.menuView.setVisibility(View.VISIBLE);
        menu.floatView.setActive(false);
    }
}
