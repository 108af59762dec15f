/*
 * Named rule item whose name and mode ProcessScanner matches when flagging processes.
 */
package com.bralaro.sdks.rootcheck;

public class ConfigItem {
	public String name;
	public int mode = 0;
}
