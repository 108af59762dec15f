/*
 * Loads scan rules for a ScanConfig and reports them through a ScanListener.
 */
package com.bralaro.sdks.rootcheck.loader;

import android.content.Context;

import com.bralaro.sdks.rootcheck.ScanConfig;

public interface ScanLoader {

	boolean load(Context ctx, ScanConfig config);
	void setListener(ScanListener listener);

}
