/*
 * Runs on the main thread. The listener is read when the task runs, not when it was posted, and
 * with no listener the rules are dropped.
 */
package com.bralaro.sdks.rootcheck.loader;

import java.util.List;

class ScanResultTask implements Runnable {

	ScanResultTask(ScanLoaderImpl owner, List rules) {
		this.owner = owner;
		this.rules = rules;
	}
	final ScanLoaderImpl owner;
	final List rules;

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onResult(rules);
		}
	}
}
