/*
 * Handles a cancelled hide-menu confirmation dialog the same way as its negative button: the menu
 * button is shown again and the float drop target deactivated.
 */
package com.norretro.view;

import android.content.DialogInterface;
import android.view.View;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final GameMenu menu;

    CancelDialogListener(GameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        menu.menuView.setVisibility(View.VISIBLE);
        menu.floatView.setActive(false);
    }
}
