/*
 * Shows the announcement dialog while the account manager's shown flag is unset, and then sets
 * that flag so it is not shown again. The close button appears only when isShowClose is the string
 * "1", and the content is loaded as UTF-8 HTML.
 */
package com.bralaro.sdks.game;

import com.bralaro.account.AccountManager;
import com.bralaro.sdks.game.dialog.NoticeDialog;

import org.json.JSONObject;

class NoticeDialogDelayRunnable implements Runnable {
    final NoticeDialogRunnable parent;

    NoticeDialogDelayRunnable(NoticeDialogRunnable noticeDialogRunnable) {
        this.parent = noticeDialogRunnable;
    }

    @Override
    public void run() {
        try {
            AccountManager am = AccountManager.getInstance();
            if (am.isNoticeShown()) {
                return;
            }

            JSONObject obj = am.getNoticeData();
            NoticeDialog noticeDialog = new NoticeDialog(parent.sdk.getActivity());
            // Without notice data the dialog is created but not shown.
            if (obj != null) {
                String isShowClose = obj.optString("isShowClose");
                noticeDialog.setShowClose("1".equals(isShowClose));
                noticeDialog.loadContent(obj.optString("content"), "text/html; charset=UTF-8", null);
                noticeDialog.show();
            }
            // Set even when there was no data, so a later call does not try again.
            am.setNoticeShown(true);
        } catch (Exception e) {
            // A failure before this point, such as one from a null activity, leaves the flag
            // unset, so a later call can retry.
            e.printStackTrace();
        }
    }
}
