/*
 * Input connection used with ServicesWebView. Most editing and query calls are forwarded unchanged
 * to the target connection, while deleteSurroundingText and getEditable use the
 * BaseInputConnection base that is bound to targetView. A single-character backspace becomes a DEL
 * key down and up pair, so the view receives key events rather than a text deletion.
 */
package com.norretro.view;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

public class WebInputConnection extends BaseInputConnection {

    /**
     * Connection that receives every forwarded call; it is set once in the constructor.
     */
    private InputConnection target;
    final ServicesWebView webView;

    /**
     * targetView and fullEditor configure only the base class, which sends the key events and
     * provides the editable; target handles the other calls.
     */
    public WebInputConnection(ServicesWebView webView, InputConnection target, View targetView, boolean fullEditor) {
        super(targetView, fullEditor);

        this.webView = webView;
        this.target = target;
    }

    @Override
    public boolean deleteSurroundingText(int before, int after) {
        boolean handled = true;
        // A single backspace is sent as a DEL key press
        if (before == 1 && after == 0) {
            // Example: before 1 and after 0 send KEYCODE_DEL down and then up through the base
            // sendKeyEvent; other counts, such as 2 and 0 or 0 and 1, delete through the base
            // directly.
            handled = super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            // The up event is sent only if the down event was handled, because && short-circuits,
            // and the result is true only if both were handled.
            handled = handled && super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        } else {
            handled = super.deleteSurroundingText(before, after);
        }
        return handled;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        return target.commitText(text, newCursorPosition);
    }

    @Override
    public Editable getEditable() {
        // Returns the base class editable, not one from target, even though the text queries below
        // read from target.
        return super.getEditable();
    }

    @Override
    public boolean beginBatchEdit() {
        // Batch begin and end both go to target, so target tracks the nesting of batch edits.
        return target.beginBatchEdit();
    }

    @Override
    public boolean endBatchEdit() {
        return target.endBatchEdit();
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        return target.clearMetaKeyStates(states);
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        return target.commitCompletion(text);
    }

    @Override
    public boolean finishComposingText() {
        return target.finishComposingText();
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        return target.getCursorCapsMode(reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request,
                                          int flags) {
        return target.getExtractedText(request, flags);
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        // Text around the cursor is read from target, matching where commitText and
        // setComposingText write.
        return target.getTextBeforeCursor(n, flags);
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        return target.getTextAfterCursor(n, flags);
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        return target.performEditorAction(actionCode);
    }

    @Override
    public boolean performContextMenuAction(int id) {
        return target.performContextMenuAction(id);
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        return target.performPrivateCommand(action, data);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        return target.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean setSelection(int start, int end) {
        return target.setSelection(start, end);
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        return target.reportFullscreenMode(enabled);
    }
}
