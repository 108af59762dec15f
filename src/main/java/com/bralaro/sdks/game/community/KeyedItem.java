/*
 * Item identified by a string key; ItemRegistry stores it by class plus key.
 */
package com.bralaro.sdks.game.community;

public interface KeyedItem {
	public String getKey();
}
