/*
 * Shows account settings with a password button and a switch-account button. For users whose type
 * is "0" the password button is relabelled as an upgrade and opens the registration screen in
 * upgrade mode; otherwise it opens a password change screen. Switching account logs out through
 * the SDK and closes the host activity.
 */
package com.bralaro.sdks.game.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.cache.PageType;

public class AccountSettingsFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setLayout(getLayoutId("vsgm_tony_account"));
		setupViews();
		TextView changePasswordButton = (TextView) view.findViewById(getViewId("btnChnagePassword"));
		View btnSwitchAccount = view.findViewById(getViewId("btnSwitchAccount"));
		changePasswordButton.setOnClickListener(this);
		btnSwitchAccount.setOnClickListener(this);
		// Type "0" accounts get the upgrade label; the same test in onClick picks the screen that
		// opens, so both must change together.
		if (AccountManager.getInstance().getUser().getType().equalsIgnoreCase("0")) {
			Resources res = getResources();
			changePasswordButton.setText(res.getString(getStringId("vsgm_tony_btn_upgrade")));
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getViewId("btnChnagePassword")) {
			Fragment fragment = new ChangePasswordFragment();
			if (AccountManager.getInstance().getUser().getType().equalsIgnoreCase("0")) {
				fragment = new RegisterFragment();
				Bundle args = new Bundle();
				// RegisterFragment reads winType to switch into upgrade mode.
				args.putString("winType", PageType.UpgradeAccount.toString());
				fragment.setArguments(args);
			}
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			// Added to the back stack so Back returns to this settings screen.
			transaction.addToBackStack(null);
			transaction.replace(getViewId("content"), fragment);
			transaction.commit();
		} else if (v.getId() == getViewId("btnSwitchAccount")) {
			BralaRoSDK.getInstance().logout();
			getActivity().finish();
		}
	}
}
