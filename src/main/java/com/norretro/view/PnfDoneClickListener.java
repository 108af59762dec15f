/*
 * After the button on the PnfDialogTask dialog is pressed, calls the web view's menu callback
 * onShow if one is set, then finishes the game cache.
 */
package com.norretro.view;

import android.content.DialogInterface;

import com.bralaro.sdks.game.cache.GameCache;

class PnfDoneClickListener implements DialogInterface.OnClickListener {
    final PnfDialogTask parent;

    PnfDoneClickListener(PnfDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (parent.owner.webView.menuCallback != null) {
            parent.owner.webView.menuCallback.onShow();
        }
        GameCache.getInstance().finish();
    }
}
