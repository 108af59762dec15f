package com.bralaro.net.request;

/**
 * Callbacks of a request; BaseRequest.start() calls them on the main thread.
 */
public interface RequestListener {
	void requestDidStart(HttpRequest request);

	void requestDidSuccess(HttpRequest request, String response);

	/**
	 * A failure carries no body, so listeners here can only log or report null.
	 */
	void requestDidFailed(HttpRequest request);
}
