/*
 * Runnable that pushes a note count from the page to the GameMenu for the web view's activity,
 * getting or creating it, and updates both badges.
 */
package com.norretro.view;

class NoteNumTask implements Runnable {
    final ServicesWebView.NoteInterface owner;
    private final int noteNum;

    NoteNumTask(ServicesWebView.NoteInterface owner, int noteNum) {
        this.owner = owner;
        this.noteNum = noteNum;
    }

    @Override
    public void run() {
        GameMenu menu = GameMenu.getInstance(owner.webView.activity);
        menu.setNoteNum(noteNum);
    }
}
