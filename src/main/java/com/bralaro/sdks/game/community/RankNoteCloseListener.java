/*
 * Close-button handler that dismisses the RankNoteDialog it was built with.
 */
package com.bralaro.sdks.game.community;

import android.view.View;

class RankNoteCloseListener implements View.OnClickListener {

    final RankNoteDialog dialog;

    RankNoteCloseListener(RankNoteDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
