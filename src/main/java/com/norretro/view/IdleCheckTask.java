/*
 * Runnable that hides its panel only when the user is not touching it and it is not already
 * hidden.
 */
package com.norretro.view;

class IdleCheckTask implements Runnable {

	IdleCheckTask(AutoHidePanel owner) {
		this.owner = owner;
	}
	final AutoHidePanel owner;

	@Override
	public void run() {
		if ((!owner.touching) && (!owner.hidden)) {
			owner.hidePanel();
		}
	}
}
