package com.bralaro.sdks.game.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretro.view.ServicesWebView;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.common.Config;
import com.bralaro.define.DeviceInfo;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.sdks.game.cache.ImageHelper;

/**
 * The services page: a dynamic token is fetched first and the page is opened with it; the page
 * can upload one image at a time.
 */
public class TokenFragment extends BaseFragment {
	ServicesWebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setLayout(getLayoutId("vsgm_tony_services"));
		webView = (ServicesWebView) view.findViewById(getViewId("web_view"));
		// The web view is set up and its listeners are attached before reload, which may already
		// answer.
		webView.initSettings();
		webView.setActivity(getActivity());
		// The services page can pick and upload one image at a time.
		webView.setMaxImagePickCount(1);
		webView.setServicesViewListener(new ActivityCallback(this));
		webView.setImagePickerListener(new ImageUploadCallback(this));
		// Images handled by ImageHelper are handed to this web view.
		ImageHelper.getInstance().setCallback(webView);
		// The page stays blank until the dynamic token arrives.
		reload();
		return view;
	}

	/**
	 * Asks the server for a new dynamic token; DynamicTokenListener opens the page with it.
	 */
	void reload() {
		// Needs a logged-in user; its id and token are sent to get the dynamic token.
		MobUser user = AccountManager.getInstance().getUser();
		BaseRequest request = new BaseRequest("post", Config.getBaseUrl(), "/user/dynamic_token");
		request.setDeviceInfo(DeviceInfo.getInstance(getActivity()));
		request.addParam("user_id", user.getUserid());
		request.addParam("token", user.getToken());
		request.setRequestListener(new DynamicTokenListener(this));
		request.start();
	}

	/**
	 * Opens the services page of the current role with the dynamic token.
	 */
	void loadServicesPage(String token) {
		MobUser user = AccountManager.getInstance().getUser();
		// For example, base + "/services/index?user_id=7&server_id=2&role_id=9&dynamic_token=abc".
		// The values are joined as they are, with no encoding.
		webView.loadPage(Config.getBaseUrl() + "/services/index?user_id=" + user.getUserid()
				+ "&server_id=" + user.getServerId() + "&role_id=" + user.getRoleId() + "&dynamic_token=" + token);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The web view is destroyed together with the page.
		webView.destroy();
	}
}
