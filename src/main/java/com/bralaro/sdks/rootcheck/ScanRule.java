/*
 * One loaded rule; scanning keys it by its first package name, and action 2 removes that package.
 */
package com.bralaro.sdks.rootcheck;

import java.util.ArrayList;

public class ScanRule {

	public String name = null;
	public ArrayList packageNames = new ArrayList();
	public int pid = 0;
	public int priority = 20;
	public int uid = 0;
	public ArrayList items = new ArrayList();
	public int action = 0;
	public int version = 0;
}
