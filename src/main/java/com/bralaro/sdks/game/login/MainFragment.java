/*
 * Drives the login screen: e-mail and password, guest, a list of saved accounts, registration, and
 * Facebook, Google and Twitter sign-in. Clicks and account taps send logins through AccountManager
 * with this fragment set as the place replies go; third-party flows use callback objects built
 * with this fragment. requestDidSuccess turns a successful reply into a saved account and the
 * current user, then hands control back to the game through BralaRoSDK. The password field records
 * which typed or saved password, if any, belongs to the login in flight.
 */
package com.bralaro.sdks.game.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.dialog.ProgressDialog;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.push.HeartBeatManager;
import com.bralaro.sdks.facebook.FacebookManager;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.login.accounts.AccountActionListener;
import com.bralaro.sdks.game.login.accounts.AccountAdapter;
import com.bralaro.sdks.login.OAuthDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入画面: 邮箱, 游客, 已保存的帐号与第三方登入
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, AccountActionListener {

	/**
	 * Built in onCreateView, connected by the Google button or after a resolved failure, and
	 * disconnected in onStop.
	 */
	GoogleApiClient googleApiClient;
	/**
	 * A Google sign-in was asked for and is running.
	 */
	boolean signingIn = false;
	ConnectionResult connectionResult;
	boolean facebookLoggedIn = false;

	private EditText emailField;
	private EditText passwordField;
	private AccountAdapter accountAdapter;
	private AccountManager accountManager;
	/**
	 * The password of the e-mail login in progress, kept with the saved account.
	 */
	private String password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setLayout(getLayoutId("vsgm_tony_login"));
		setupViews();
		accountManager = AccountManager.getInstance();

		emailField = (EditText) view.findViewById(getViewId("edtEml"));
		passwordField = (EditText) view.findViewById(getViewId("edtPasswd"));
		passwordField.setTypeface(Typeface.DEFAULT);

		accountAdapter = new AccountAdapter(getActivity());
		accountAdapter.setListener(this);
		((ListView) view.findViewById(getViewId("lvAccounts"))).setAdapter(accountAdapter);

		view.findViewById(getViewId("btnLogin")).setOnClickListener(this);
		view.findViewById(getViewId("btnGuest")).setOnClickListener(this);
		view.findViewById(getViewId("btnRegister")).setOnClickListener(this);
		view.findViewById(getViewId("btnFacebook")).setOnClickListener(this);
		view.findViewById(getViewId("btnGoogle")).setOnClickListener(this);
		view.findViewById(getViewId("btnTwitter")).setOnClickListener(this);

		progressDialog = new ProgressDialog(getActivity());
		// Google sign-in uses the Plus API with the login scope; connection callbacks and failures
		// go to helper objects that hold this fragment.
		googleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(new GoogleConnectionCallbacks(this))
				.addOnConnectionFailedListener(new GoogleConnectionFailedListener(this))
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		// After a stop, a new sign-in has to connect again; the Google button and onActivityResult
		// both call connect.
		googleApiClient.disconnect();
	}

	@Override
	public void onClick(View v) {
		// Login replies come back to this screen.
		accountManager.setFragment(this);
		// Cleared on every click, so a guest or third-party login never stores the password of an
		// earlier e-mail attempt.
		password = null;
		if (v.getId() == getViewId("btnLogin")) {
			String email = emailField.getText().toString().trim();
			String pwd = passwordField.getText().toString().trim();
			if (email.length() == 0) {
				showError(emailField.getHint());
			} else if (!isValidEmail(email)) {
				// The e-mail is checked for emptiness first, then format, and only then is the
				// password checked.
				showToast(getStringId("okgame_email_format_error"));
			} else if (pwd.length() == 0) {
				showError(passwordField.getHint());
			} else {
				password = pwd;
				accountManager.login(email, pwd);
			}
		} else if (v.getId() == getViewId("btnGuest")) {
			accountManager.loginGuest();
		} else if (v.getId() == getViewId("btnRegister")) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			// Put on the back stack so the back key returns from registration to this screen.
			transaction.addToBackStack(null);
			transaction.replace(getViewId("content"), new RegisterFragment());
			transaction.commit();
		} else if (v.getId() == getViewId("btnFacebook")) {
			FacebookManager.getInstance().loginWithFacebook(new FacebookLoginCallback(this));
		} else if (v.getId() == getViewId("btnGoogle")) {
			// Set before connect so the flag is already true when any connection callback runs.
			signingIn = true;
			googleApiClient.connect();
		} else if (v.getId() == getViewId("btnTwitter")) {
			OAuthDialog dialog = new OAuthDialog(getActivity());
			dialog.setCallback(new TwitterLoginCallback(this));
			dialog.show();
		}
	}

	/**
	 * Request code 1: the user resolved a Google connection failure.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled resolution clears signingIn but still reconnects the client.
		if (requestCode == 1) {
			if (resultCode != Activity.RESULT_OK) {
				signingIn = false;
			}
			googleApiClient.connect();
		}
	}

	@Override
	public void onAccountSelect(MobUser user) {
		accountManager.setFragment(this);
		// A saved account with an empty stored password gives null, so a later save writes no
		// empty passwd into its record.
		password = user.getPasswd().length() > 0 ? user.getPasswd() : null;
		accountManager.login(user);
	}

	@Override
	public void onAccountDelete(MobUser user) {
		accountManager.deleteAccount(user.getUserid());
		// The list is reloaded from AccountManager after the delete, so the rows match what is
		// stored.
		accountAdapter.setAccounts(accountManager.getAccounts());
		accountAdapter.notifyDataSetChanged();
	}

	@Override
	public void requestDidSuccess(HttpRequest request, String result) {
		super.requestDidSuccess(request, result);
		MobUser user = new MobUser(result);
		// Only status 1 counts as a successful login; the reply is also dropped once the fragment
		// has lost its activity.
		if (user.getStatus() != 1 || getActivity() == null) {
			return;
		}
		try {
			// The raw reply is stored as the account record, with the password put into its data
			// object under passwd when one is known. A reply with no data object throws
			// JSONException, so the account is not saved, but the user still is.
			JSONObject obj = new JSONObject(result);
			if (password != null) {
				obj.getJSONObject("data").put("passwd", password);
			}
			accountManager.saveAccount(user.getUserid(), obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		accountManager.saveUser(user);
		BralaRoSDK sdk = BralaRoSDK.getInstance();
		// The LoginFinish broadcast closes this screen.
		sdk.resumeGmae(getActivity());
		// The notice dialog, the login flag, the listener callback and the heartbeat all run only
		// when the game has set a listener.
		if (sdk.getBralaRoSDKListener() != null) {
			sdk.showNoticeDialog();
			accountManager.setLoggedIn(false);
			sdk.getBralaRoSDKListener().didLoginSuccess(user);
			HeartBeatManager.getInstance(getContext()).start();
		}
	}
}
