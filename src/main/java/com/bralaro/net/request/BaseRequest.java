/*
 * Builds and sends one form request to the base URL plus a path. Parameters collect in insertion
 * order, and buildRequest turns them into a GET without a body or another method with a form body.
 * The request runs either blocking through requestSync or queued through start, whose callbacks
 * are posted to the main thread. All requests share one lazily made OkHttpClient.
 */
package com.bralaro.net.request;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bralaro.define.DeviceInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A form request to url = baseUrl + path. start() sends it in the background and calls the
 * listener on the main thread; a response with a 2xx status is a success.
 */
public class BaseRequest extends HttpRequest {
	/**
	 * Made on first use under the class lock and then shared, with 15 s connect and 30 s read
	 * timeouts.
	 */
	private static OkHttpClient client;

	private final String method;
	private final String url;
	private final String path;
	/**
	 * LinkedHashMap keeps fields in the order added; a repeated key replaces the value but keeps
	 * its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private RequestListener listener;
	private Context context;

	public BaseRequest(String method, String baseUrl, String path) {
		this.method = method;
		this.url = baseUrl + path;
		this.path = path;
	}

	private static synchronized OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient();
			client.setConnectTimeout(15, TimeUnit.SECONDS);
			client.setReadTimeout(30, TimeUnit.SECONDS);
		}
		return client;
	}

	@Override
	public String getPath() {
		return path;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setRequestListener(RequestListener listener) {
		this.listener = listener;
	}

	public void addParam(String key, String value) {
		// Null becomes "", so the form always gets the key.
		params.put(key, value == null ? "" : value);
	}

	public void addIntParam(String key, int value) {
		addParam(key, String.valueOf(value));
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * The device fields every SDK request carries.
	 */
	public void setDeviceInfo(DeviceInfo info) {
		addParam("package", info.getPackageName());
		addParam("version_code", info.getVersionCode());
		addParam("version_name", info.getVersionName());
		addParam("android_id", info.getAndroidId());
		addParam("imei", info.getDeviceId());
		addParam("model", Build.MODEL);
		addParam("os_version", Build.VERSION.RELEASE);
		addParam("locale", info.getLocale());
		addParam("resolution", info.getResolution());
		addParam("network", info.getNetworkType());
		addParam("channel", info.getChannel());
	}

	public RequestBody buildBody() {
		FormEncodingBuilder form = new FormEncodingBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			form.add(e.getKey(), e.getValue());
		}
		return form.build();
	}

	private Request buildRequest() {
		Request.Builder builder = new Request.Builder().url(url);
		for (Map.Entry<String, String> e : headers.entrySet()) {
			builder.header(e.getKey(), e.getValue());
		}
		// Method names ignore case: "get" becomes a GET without a body, and "post" becomes POST
		// with the form body.
		if ("get".equalsIgnoreCase(method)) {
			builder.get();
		} else {
			builder.method(method.toUpperCase(), buildBody());
		}
		return builder.build();
	}

	@Override
	public String requestSync() {
		try {
			Response response = getClient().newCall(buildRequest()).execute();
			String body = response.body().string();
			return response.isSuccessful() ? body : null;
		} catch (Exception e) {
			return null;
		}
	}

	public void start() {
		final Handler main = new Handler(Looper.getMainLooper());
		// Posted before the call is queued, and the main looper runs posts in order, so
		// requestDidStart comes before the result callback.
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.requestDidStart(BaseRequest.this);
				}
			}
		});
		Request request;
		try {
			request = buildRequest();
		} catch (Exception e) {
			// A request that cannot be built, such as one with a malformed URL, is reported as a
			// failure.
			deliver(main, null);
			return;
		}
		getClient().newCall(request).enqueue(new Callback() {
			public void onFailure(Request request, IOException e) {
				deliver(main, null);
			}

			public void onResponse(Response response) throws IOException {
				// The body is read in full on OkHttp's thread; for a non-2xx status it is dropped
				// and a failure is reported.
				String body = response.body().string();
				deliver(main, response.isSuccessful() ? body : null);
			}
		});
	}

	private void deliver(Handler main, final String body) {
		main.post(new Runnable() {
			public void run() {
				// The listener is read when the post runs, so with none set the reply is dropped.
				if (listener == null) {
					return;
				}
				if (body == null) {
					listener.requestDidFailed(BaseRequest.this);
				} else {
					listener.requestDidSuccess(BaseRequest.this, body);
				}
			}
		});
	}
}
