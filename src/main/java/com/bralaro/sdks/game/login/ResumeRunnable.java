/*
 * When Config.debug is set it loads the services page with the token "xx"; otherwise it reloads
 * the TokenFragment.
 */
package com.bralaro.sdks.game.login;

import com.bralaro.common.Config;

class ResumeRunnable implements Runnable {
	final ActivityCallback owner;

	ResumeRunnable(ActivityCallback callback) {
		this.owner = callback;
	}

	@Override
	public void run() {
		if (Config.debug) {
			this.owner.owner.loadServicesPage("xx");
		} else {

			this.owner.owner.reload();
		}
	}
}
