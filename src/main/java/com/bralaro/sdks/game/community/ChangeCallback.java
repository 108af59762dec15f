/*
 * Argument-free callback that ItemRegistry fires when an item of a watched class registers.
 */
package com.bralaro.sdks.game.community;

public interface ChangeCallback {
	public void onChanged();
}
