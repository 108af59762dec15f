package com.bralaro.sdks.rootcheck.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralaro.sdks.rootcheck.ScanConfig;

import java.util.List;

/**
 * Collects the running processes on its own thread and hands the result to the listener on the
 * main thread, so a listener set right after load still gets it.
 */
public class ScanLoaderImpl implements ScanLoader {

	/**
	 * Read on the main thread when the result arrives. A listener set before then gets the result;
	 * one set after misses it.
	 */
	ScanListener listener = null;
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public boolean load(Context ctx, ScanConfig config) {
		RunningProcessCollector collector = new RunningProcessCollector(ctx, config);
		// Each load starts a new thread and always returns true; the result comes only through the
		// listener.
		new Thread(new ScanLoadTask(this, collector)).start();
		return true;
	}

	@Override
	public void setListener(ScanListener listener) {
		this.listener = listener;
	}

	/**
	 * rules is null when collecting failed; the listener still gets it, so the scan can finish.
	 */
	void postResult(List rules) {
		handler.post(new ScanResultTask(this, rules));
	}

}
