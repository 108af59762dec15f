/*
 * Orders String keys with String.compareTo, comparing UTF-16 code units, so "os" sorts before
 * "package" and uppercase before lowercase.
 */
package com.bralaro.sdks.game.community;

import java.util.Comparator;

class KeyComparator implements Comparator {
	final CommunityTopicFragment fragment;

	KeyComparator(CommunityTopicFragment fragment) {
		this.fragment = fragment;
	}

	public int compare(Object o1, Object o2) {
		return this.compareKeys((String) o1, (String) o2);
	}

	public int compareKeys(String str1, String str2) {
		return str1.compareTo(str2);
	}
}
