/*
 * Handles the reply to a token request for TokenFragment. A status-1 reply has the token in its
 * data object passed to loadServicesPage; any other status, unparsable JSON or network failure
 * shows an error toast and loads an empty page.
 */
package com.bralaro.sdks.game.login;

import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.util.ResourceLookup;

import org.json.JSONException;
import org.json.JSONObject;

class DynamicTokenListener implements RequestListener {
	final TokenFragment owner;

	DynamicTokenListener(TokenFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void requestDidStart(HttpRequest request) {
	}

	@Override
	public void requestDidSuccess(HttpRequest request, String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
			int status = json.optInt("status", 0);
			if (status != 1) {
				requestDidFailed(request);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			requestDidFailed(request);
			return;
		}
		try {
			// If data is absent the exception is caught and nothing further happens; a missing
			// token key passes an empty string.
			json = json.getJSONObject("data");
			String token = json.optString("dynameicToken");
			this.owner.loadServicesPage(token);

		} catch (JSONException e) {
		}
	}

	@Override
	public void requestDidFailed(HttpRequest request) {
		this.owner.showToast(ResourceLookup.getStringId("vsgm_tony_err_unknown"));
		this.owner.webView.loadPage("");
	}
}
