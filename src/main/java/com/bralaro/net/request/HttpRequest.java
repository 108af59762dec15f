package com.bralaro.net.request;

/**
 * A request as its listeners see it.
 */
public abstract class HttpRequest {
	/**
	 * Any value the caller attaches; this class only stores and returns it.
	 */
	private Object data;

	public abstract String getPath();

	/**
	 * Sends on the calling thread; the response body, or null on failure.
	 */
	public abstract String requestSync();

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
