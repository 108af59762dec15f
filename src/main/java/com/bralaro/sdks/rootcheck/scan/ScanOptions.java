package com.bralaro.sdks.rootcheck.scan;

/**
 * What the caller asks of a scan; ProcessScanner builds the loader's ScanConfig from it.
 */
public class ScanOptions {

	public static int MODE_DEFAULT = 0;

	/**
	 * A new ScanOptions has every option off or 0 and mode MODE_DEFAULT.
	 */
	public boolean enabled = false;
	public int depth = 0;
	public int mode = MODE_DEFAULT;
	public boolean forcedOnly = false;
	public boolean checkMemory = false;
	public boolean checkAbnormalMemory = false;
	public boolean cloudControl = false;
	public int flags = 0;

	public ScanOptions() {
	}

}
