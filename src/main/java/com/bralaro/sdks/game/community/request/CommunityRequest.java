/*
 * Builds community HTTP requests to fixed server paths and turns each JSON reply into one
 * callback. Static factories create POST requests against the configured base URL.
 * sendWithCallback registers the instance as its own request listener before start, and the
 * success and failure hooks then report the path, payload and a result code to the
 * ResponseListener.
 */
package com.bralaro.sdks.game.community.request;

import com.bralaro.common.Config;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;
import com.bralaro.define.DeviceInfo;

import org.json.JSONObject;

public class CommunityRequest extends BaseRequest implements RequestListener {
	private ResponseListener listener;

	@Override
	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public Object getData() {
		return data;
	}

	private Object data;

	public CommunityRequest(String method, String baseUrl, String path) {
		super(method, baseUrl, path);
	}

	/**
	 * Defaults to POST against Config's base URL; every static factory below goes through this
	 * constructor.
	 */
	public CommunityRequest(String path) {
		this("post", Config.getBaseUrl(), path);
	}

	public static CommunityRequest rankFighting() {
		return new CommunityRequest("/rank/fighting");
	}

	public static CommunityRequest rankMoney() {
		return new CommunityRequest("/rank/money");
	}

	/**
	 * The flag is the current follow state: true picks the cancel path and false the create path,
	 * so passing the state toggles it.
	 */
	public static CommunityRequest roleFollow(boolean isFollow) {
		if (isFollow) {
			return new CommunityRequest("/user/role_follow_cancel");
		} else {
			return new CommunityRequest("/user/role_follow_create");
		}
	}

	public static CommunityRequest followAll() {
		return new CommunityRequest("/follow/all");
	}

	public static CommunityRequest followRank() {
		return new CommunityRequest("/follow/rank");
	}

	public static CommunityRequest followTopic() {
		return new CommunityRequest("/follow/topic");
	}

	public static CommunityRequest publishTopic() {
		return new CommunityRequest("/topic/publish");
	}

	public static CommunityRequest replyTopic() {
		return new CommunityRequest("/topic/reply");
	}

	public static CommunityRequest activityMessages() {
		return new CommunityRequest("/message/activity");
	}

	public static CommunityRequest systemMessages() {
		return new CommunityRequest("/message/system");
	}

	public static CommunityRequest deleteMessage() {
		return new CommunityRequest("/message/delete");
	}

	public static CommunityRequest activityMessagesSetRead() {
		return new CommunityRequest("/message/activity_set_read");
	}

	public void setDefaultDeviceInfo() {
		setDeviceInfo(DeviceInfo.getInstance(null));
	}

	/**
	 * With a null listener the request starts without this instance being set as its request
	 * listener.
	 */
	public void sendWithCallback(ResponseListener listener) {
		if (listener == null) {
			start();
		} else {
			this.listener = listener;
			setRequestListener(this);
			start();
		}
	}

	@Override
	public void requestDidStart(HttpRequest request) {
	}

	@Override
	public void requestDidSuccess(HttpRequest request, String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A missing status counts as 0; only status 1 passes the data field on with result
			// code 0.
			int status = json.optInt("status", 0);

			if (status == 1) {
				Object data = json.opt("data");
				if (listener != null) {
					listener.onResult(getPath(), data, 0);
				}
			} else {
				// Any other status passes the server's code, or 0 if absent, together with null
				// data.
				int code = json.optInt("code");
				if (listener != null) {
					listener.onResult(getPath(), null, code);
				}
			}

		} catch (Exception e) {
			// A reply that is not valid JSON is reported like a network failure, giving code -1.
			e.printStackTrace();
			requestDidFailed(request);
		}
	}

	/**
	 * Network failures and unparsable replies both reach the listener as null data with code -1.
	 */
	@Override
	public void requestDidFailed(HttpRequest request) {

		if (listener != null) {
			listener.onResult(getPath(), null, -1);
		}
	}
}
