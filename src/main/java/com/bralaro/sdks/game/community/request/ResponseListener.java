/*
 * Receives the request path, the parsed data or null, and a result code.
 */
package com.bralaro.sdks.game.community.request;

public interface ResponseListener {
	public void onResult(String path, Object data, int resultCode);
}
