package com.bralaro.receiver;

import android.content.Context;

/**
 * The delayed install report posted by InstallReceiver.reportInstall.
 */
class InstallReportTask implements Runnable {
	private final Context context;

	InstallReportTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// The context is held from posting until this delayed run.
		InstallReceiver.reportInstallNow(context);
	}
}
