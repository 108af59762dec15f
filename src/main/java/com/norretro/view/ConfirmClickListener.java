/*
 * On the confirm button of the hide-menu dialog, detaches the menu, note, float and clean views
 * from their parent.
 */
package com.norretro.view;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final GameMenu menu;

    ConfirmClickListener(GameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        menu.removeViews();
    }
}
