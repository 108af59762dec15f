/*
 * Runnable that saves the message with Prefs, clears the game cache for the activity, and then
 * shows a dialog whose single button is handled by PnfDoneClickListener.
 */
package com.norretro.view;

import android.app.AlertDialog;

import com.bralaro.define.Prefs;
import com.bralaro.dialog.alert.DialogFactory;
import com.bralaro.sdks.game.cache.GameCache;
import com.bralaro.util.ResourceLookup;

class PnfDialogTask implements Runnable {
    final ServicesWebView.SendMessageInterface owner;
    private final String message;

    PnfDialogTask(ServicesWebView.SendMessageInterface owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Prefs.saveMessage(owner.webView.activity, message);
        GameCache.getInstance().clear(owner.webView.activity);

        AlertDialog.Builder builder = DialogFactory.createWithMessageId(owner.webView.activity, "BralaRo",
                ResourceLookup.getStringId("vsgm_tony_pnf_dialog_msg"));
        // The dialog is not cancelable, so the back key and outside touches cannot close it
        // without going through the button handler.
        builder.setCancelable(false).setPositiveButton(
                ResourceLookup.getStringId("vsgm_tony_btn_done"),
                new PnfDoneClickListener(this));
        builder.show();
    }
}
