/*
 * Bridges loader results to ProcessScanner: onResult runs the whole scan on the thread that
 * delivers it, and progress counts are ignored.
 */
package com.bralaro.sdks.rootcheck.scan;

import com.bralaro.sdks.rootcheck.loader.ScanListener;

import java.util.List;

class ScanListenerImpl implements ScanListener {

	final ProcessScanner scanner;

	ScanListenerImpl(ProcessScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onProgress(int count) {
	}

	@Override
	public void onResult(List rules) {
		scanner.scanProcesses(rules);
	}

}
