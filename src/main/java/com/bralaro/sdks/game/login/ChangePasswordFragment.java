/*
 * Lets the holder of an e-mail account change the password. onCreateView inflates the form and
 * wires the submit button. onClick checks the three fields and only then asks AccountManager to
 * change the password, setting this fragment as the request listener just before the call so the
 * reply comes back here. requestDidSuccess handles that reply: on status 1 it stores the new
 * password, shows a toast and closes the screen with a back press.
 */
package com.bralaro.sdks.game.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.net.request.HttpRequest;

/**
 * 修改密码 (邮箱帐号), 旧密码由服务器检查
 */
public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {

	private EditText oldPasswordField;
	private EditText passwordField;
	private EditText confirmField;
	private AccountManager accountManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setLayout(getLayoutId("vsgm_tony_change_password"));
		setupViews();
		accountManager = AccountManager.getInstance();

		oldPasswordField = (EditText) view.findViewById(getViewId("edtOldPasswd"));
		oldPasswordField.setTypeface(Typeface.DEFAULT);
		passwordField = (EditText) view.findViewById(getViewId("edtPasswd"));
		passwordField.setTypeface(Typeface.DEFAULT);
		confirmField = (EditText) view.findViewById(getViewId("edtConfPasswd"));
		confirmField.setTypeface(Typeface.DEFAULT);
		view.findViewById(getViewId("btnSubmit")).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String oldPassword = oldPasswordField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		String confirmPassword = confirmField.getText().toString().trim();

		// Checks run in order and stop at the first failure: an empty old password, an empty new
		// password, a new password under 6 characters after trimming ("12345" fails), and then a
		// mismatch with the confirmation.
		if (oldPassword.length() == 0) {
			showError(oldPasswordField.getHint());
		} else if (password.length() == 0) {
			showError(passwordField.getHint());
		} else if (password.length() < 6) {
			showToast(getStringId("vsgm_tony_common_passwd_length_err"));
		} else if (!password.equals(confirmPassword)) {
			showToast(getStringId("vsgm_tony_change_dlg_disagree"));
		} else {
			accountManager.setRequestListener(this);
			accountManager.changePassword(oldPassword, password);
		}
	}

	@Override
	public void requestDidSuccess(HttpRequest request, String result) {
		super.requestDidSuccess(request, result);
		// Replies for other paths are ignored, and so is any reply after the fragment lost its
		// activity; super still sees every reply.
		if (!"/login/changePassword".equals(request.getPath()) || getActivity() == null) {
			return;
		}
		if (new MobUser(result).getStatus() == 1) {
			// The password is read again from the field when the reply arrives, trimmed the same
			// way as when it was sent.
			accountManager.savePassword(passwordField.getText().toString().trim());
			showToast(getStringId("vsgm_tony_change_success"));
			getActivity().onBackPressed();
		}
	}
}
