/*
 * Tests bit 0x10 of a flag word; buildConfig derives systemFlag from it.
 */
package com.bralaro.sdks.rootcheck.scan;

public class FlagUtils {

	public static boolean isFlagSet(int flag) {
		return (flag & 0x10) != 0;
	}

}
