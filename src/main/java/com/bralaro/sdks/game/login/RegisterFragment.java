/*
 * Drives the e-mail registration screen, which can also upgrade an existing account. onCreateView
 * wires fields, listeners and the AccountManager and reads winType to choose plain or upgrade
 * mode. onClick validates input and sends a register or upgrade call, toggles the agreement icon,
 * or opens a localized privacy page. The manager reports back through requestDidSuccess, which
 * saves the account and user, then either resumes the game and reports login or closes the
 * activity.
 */
package com.bralaro.sdks.game.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaro.net.request.HttpRequest;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.push.HeartBeatManager;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.cache.PageType;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private View registerButton;
	private EditText passwordField;
	private View statusIcon;
	private TextView agreementText;
	private EditText confirmField;
	private AccountManager accountManager;
	private String winType;
	private BralaRoSDK sdk;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setLayout(getLayoutId("vsgm_tony_register"));

		emailField = (EditText) view.findViewById(getViewId("edtEml"));
		// Focus loss checks the address and the watcher strips and lowercases it as typed; both
		// read emailField directly, so it must stay package-visible.
		emailField.setOnFocusChangeListener(new EmailFocusListener(this));

		emailField.addTextChangedListener(new EmailTextWatcher(this));

		passwordField = (EditText) view.findViewById(getViewId("edtPasswd"));
		passwordField.setTypeface(Typeface.DEFAULT);
		confirmField = (EditText) view.findViewById(getViewId("edtConfPasswd"));
		confirmField.setTypeface(Typeface.DEFAULT);

		registerButton = view.findViewById(getViewId("btnRegister"));
		agreementText = (TextView) view.findViewById(getViewId("txtAgreement"));
		statusIcon = view.findViewById(getViewId("ivStatus"));
		// The agreement icon starts selected, so the first tap on it deselects it and disables the
		// register button.
		statusIcon.setSelected(true);
		registerButton.setOnClickListener(this);
		statusIcon.setOnClickListener(this);

		agreementText.setOnClickListener(this);
		sdk = BralaRoSDK.getInstance();
		accountManager = AccountManager.getInstance();
		// Registers this fragment for the manager's request callbacks; onClick registers again
		// before each action.
		accountManager.setRequestListener(this);
		accountManager.setShowLog(sdk.isShowLog());
		accountManager.setDevMode(sdk.isDevMode());
		Bundle args = getArguments();
		if (args != null) {
			winType = args.getString("winType");
			// Upgrade mode only swaps the header icon and text here; onClick checks the same
			// winType to choose the upgrade call.
			if (winType != null && winType.equalsIgnoreCase(PageType.UpgradeAccount.toString())) {
				Resources res = getActivity().getResources();
				((ImageView) view.findViewById(getViewId("register_icon")))
						.setBackgroundResource(getDrawableId("vsgm_tony_update_btn_icon"));
				((TextView) view.findViewById(getViewId("register_text")))
						.setText(res.getString(getStringId("vsgm_tony_btn_upgrade")));
			}
		}

		return view;
	}

	// Drops characters that are not allowed in an e-mail address and lowercases the rest
	public static String normalizeEmail(String input) {
		Pattern junkRegEx = Pattern.compile("[^a-zA-Z0-9.@_-]");
		Matcher matcher = junkRegEx.matcher(input);
		String result = matcher.replaceAll("");
		return result.trim().toLowerCase();
	}

	@Override
	public void onClick(View v) {
		// Re-registering on each click makes register replies return to this fragment.
		accountManager.setRequestListener(this);
		if (v.equals(registerButton)) {
			String email = emailField.getText().toString().trim();
			String password = passwordField.getText().toString().trim();
			String confirmPassword = confirmField.getText().toString().trim();

			// Checks run in order and stop at the first failure, so one message shows: e-mail
			// present, its format, password present, at least 6 characters, confirmation present,
			// then a match.
			if (email.length() == 0) {
				showError(emailField.getHint());
			} else if (!isValidEmail(email)) {
				showToast(getStringId("okgame_email_format_error"));
			} else if (password.length() == 0) {
				showError(passwordField.getHint());
			} else if (password.length() < 6) {
				showToast(getStringId("vsgm_tony_common_passwd_length_err"));
			} else if (confirmPassword.length() == 0) {
				showError(confirmField.getHint());
			} else if (!password.equals(confirmPassword)) {
				showToast(getStringId("vsgm_tony_change_dlg_disagree"));
			} else {
				// Defaults to the current user, but a UserID argument selects that stored user
				// instead; if the lookup yields null a plain register is sent.
				MobUser user = accountManager.getUser();
				Bundle args = this.getArguments();
				if (args != null) {
					String userID = args.getString("UserID");
					if (userID != null) {
						user = accountManager.getUser(userID);
					}
				}
				// Upgrade needs both upgrade mode and a user, whose id and token identify the
				// account being converted.
				if (winType != null && user != null
						&& winType.equalsIgnoreCase(PageType.UpgradeAccount.toString())) {
					String guestId = user.getUserid();
					String accessToken = user.getToken();
					accountManager.registerUpgrade(email, guestId, accessToken, password);
				} else {
					accountManager.register(email, password, null);
				}
			}
		} else if (v.equals(statusIcon)) {
			// Toggles the agreement state; the register button is enabled only while the icon is
			// selected, with a matching background.
			statusIcon.setSelected(!statusIcon.isSelected());
			if (statusIcon.isSelected()) {
				registerButton.setEnabled(true);
				registerButton.setBackgroundResource(getDrawableId("vsgm_tony_btn_green_selector"));
			} else {
				registerButton.setEnabled(false);
				registerButton.setBackgroundResource(getDrawableId("vsgm_tony_btn_white_bg_press"));
			}
		} else if (v.equals(agreementText)) {
			String language = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
			String fileName = "privacy_policy";
			// Picks the privacy file by locale: zh with country CN gives _zh_CN, other zh gives
			// _zh_TW, th and vi their own suffix, anything else _en; e.g. zh-HK loads
			// privacy_policy_zh_TW.htm.
			if (language.startsWith("zh")) {
				if (country.toUpperCase().startsWith("CN")) {
					fileName += "_zh_CN";
				} else {
					fileName += "_zh_TW";
				}
			} else if (language.startsWith("th")) {
				fileName += "_th";
			} else if (language.startsWith("vi")) {
				fileName += "_vi";
			} else {
				fileName += "_en";
			}

			Intent intent = new Intent(getActivity(), MVMainActivity.class);
			// The page is read from the app's assets and shown by MVMainActivity in its web mode.
			String url = "file:///android_asset/" + fileName + ".htm";

			intent.putExtra("winType", PageType.Web.toString());
			intent.putExtra("URL", url);
			startActivity(intent);
		}

	}

	@Override
	public void requestDidSuccess(HttpRequest request, String result) {
		// Base handling runs first; this override then acts only on register and upgrade replies
		// and ignores other request paths.
		super.requestDidSuccess(request, result);
		String path = request.getPath();
		if (!"/login/register".equals(path) && !"/login/upgradeAccount".equals(path)) {
			return;
		}

		// The credentials saved are whatever the fields hold when the reply arrives, not values
		// taken at click time.
		MobUser user = new MobUser(result);
		String account = emailField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();

		if (user.getStatus() == 1) {
			Resources res = getActivity().getResources();
			String success = res.getString(getStringId("vsgm_tony_reg_success"));
			AccountManager accountManager = AccountManager.getInstance();
			try {
				// The reply's data object gets email and passwd added and is saved whole under the
				// user id; if data is missing, saving is skipped but the toast and saveUser still
				// run.
				JSONObject obj = new JSONObject(result);
				JSONObject data = obj.getJSONObject("data");
				data.put("email", account);
				data.put("passwd", password);
				obj.put("data", data);
				accountManager.saveAccount(user.getUserid(), obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showToast(success);
			user.setEmail(account);
			AccountManager.getInstance().saveUser(user);
			// Resumes the game when already logged in or when not in upgrade mode; an upgrade
			// without a logged-in session just closes the activity.
			if (this.accountManager.isLoggedIn()
					|| (winType == null || !winType.equalsIgnoreCase(PageType.UpgradeAccount.toString()))) {
				BralaRoSDK.getInstance().resumeGmae(getActivity());
				// Only with an SDK listener set does it show notices, clear the logged-in flag,
				// report the login and start heartbeats.
				if (BralaRoSDK.getInstance().getBralaRoSDKListener() != null && user != null) {
					BralaRoSDK.getInstance().showNoticeDialog();
					this.accountManager.setLoggedIn(false);
					BralaRoSDK.getInstance().getBralaRoSDKListener().didLoginSuccess(user);
					HeartBeatManager.getInstance(getContext()).start();
				}
			} else {
				getActivity().finish();
			}
		}

	}

	/**
	 * These overrides keep BaseFragment's start and failure handling unchanged.
	 */
	@Override
	public void requestDidStart(HttpRequest request) {
		super.requestDidStart(request);
	}

	@Override
	public void requestDidFailed(HttpRequest request) {
		super.requestDidFailed(request);
	}

	/**
	 * Package-visible so EmailFocusListener and EmailTextWatcher can read and rewrite it; it is
	 * assigned in onCreateView before either listener is attached.
	 */
	EditText emailField;

}
