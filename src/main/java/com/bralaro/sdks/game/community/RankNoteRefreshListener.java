/*
 * Refresh-button handler that reruns RankNoteDialog.refreshContent, redrawing the stored note.
 */
package com.bralaro.sdks.game.community;

import android.view.View;

class RankNoteRefreshListener implements View.OnClickListener {

    final RankNoteDialog dialog;

    RankNoteRefreshListener(RankNoteDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.refreshContent();
    }
}
