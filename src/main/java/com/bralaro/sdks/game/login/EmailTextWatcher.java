/*
 * Rewrites the register form's e-mail field as the user types, replacing its text with
 * RegisterFragment.normalizeEmail output and moving the cursor to the end.
 */
package com.bralaro.sdks.game.login;

import android.text.Editable;
import android.text.TextWatcher;

class EmailTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    EmailTextWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = this.fragment.emailField.getText().toString();
		String normalized = RegisterFragment.normalizeEmail(text);
		// Writes only when normalizing changed something; setText fires this watcher again, and
		// that second pass finds the text already normalized, which ends the loop.
		if (!text.equals(normalized)) {
			this.fragment.emailField.setText(normalized);
			this.fragment.emailField.setSelection(normalized.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
