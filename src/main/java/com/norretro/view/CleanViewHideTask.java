/*
 * Posted by the clean view after a result appears, it fades the view out unless the user clicked
 * it meanwhile.
 */
package com.norretro.view;

class CleanViewHideTask implements Runnable {

	CleanViewHideTask(CleanView owner) {
		this.owner = owner;
	}
	final CleanView owner;

	@Override
	public void run() {
		if (!owner.clicked) {
			owner.hide();
		}
	}
}
