package com.bralaro.sdks.rootcheck.loader;

import com.bralaro.sdks.rootcheck.ConfigItem;

/**
 * item is null when the provider adds none; action 0 cleans, 1 forces, 2 keeps the process.
 */
public class ProviderResult {

	public ConfigItem item = null;
	/**
	 * A new result starts at 0, which means clean unless a provider says otherwise.
	 */
	public int action = 0;
	public int version = 0;

}
