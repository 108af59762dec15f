/*
 * Loader callback receiving progress counts and the loaded ScanRule list.
 */
package com.bralaro.sdks.rootcheck.loader;

import java.util.List;

public interface ScanListener {

	public void onProgress(int count);
	public void onResult(List rules);

}
