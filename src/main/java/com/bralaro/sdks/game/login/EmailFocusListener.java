/*
 * Checks the register form's e-mail field when it loses focus, skipping the check while the
 * fragment is being removed or inactive.
 */
package com.bralaro.sdks.game.login;

import android.view.View;

class EmailFocusListener implements View.OnFocusChangeListener {
	final RegisterFragment fragment;

	EmailFocusListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (fragment.isRemoving()) {
			return;
		}
		if (!this.fragment.isActive()) {
			return;
		}
		String account = this.fragment.emailField.getText().toString().trim();
		// Empty input shows the field hint as an error; non-empty but invalid input shows a format
		// toast.
		if (!hasFocus) {
			if (account.length() == 0) {
				this.fragment.showError(this.fragment.emailField.getHint());
			} else if (!this.fragment.isValidEmail(account)) {
				this.fragment.showToast(this.fragment.getStringId("okgame_email_format_error"));
			}
		}
	}
}
