/*
 * Runs on the loader's own thread: collects the running processes and passes the list, which may
 * be null, to postResult.
 */
package com.bralaro.sdks.rootcheck.loader;

class ScanLoadTask implements Runnable {

	ScanLoadTask(ScanLoaderImpl owner, RunningProcessCollector collector) {
		this.owner = owner;
		this.collector = collector;
	}
	final ScanLoaderImpl owner;
	final RunningProcessCollector collector;

	@Override
	public void run() {
		owner.postResult(collector.collect());
	}
}
