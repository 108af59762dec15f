/*
 * Loader settings built from ScanOptions; buildConfig fixes mode at 1 and leaves depth and
 * whitelist at their defaults.
 */
package com.bralaro.sdks.rootcheck;

import java.util.ArrayList;

public class ScanConfig {

	public int mode = 1;
	public int depth = 0;
	public boolean systemFlag = false;
	public boolean enabled = true;
	public boolean notify = true;
	public ArrayList whitelist = new ArrayList();
	
	public ScanConfig() {
	}

}
