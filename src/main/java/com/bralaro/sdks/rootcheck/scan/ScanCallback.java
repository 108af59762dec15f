/*
 * Receives each finished ProcessInfo, then one completion call per scan.
 */
package com.bralaro.sdks.rootcheck.scan;

import com.bralaro.sdks.rootcheck.ProcessInfo;

public interface ScanCallback {

	void onProcessScanned(ProcessInfo process);
	void onScanComplete();

}
