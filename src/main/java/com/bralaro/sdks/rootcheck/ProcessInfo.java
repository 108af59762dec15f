/*
 * Per-package record built by ProcessScanner: it gathers pids, priorities, foreground service
 * components, memory, flags and risk level for one package, then hands the record to ScanCallback.
 * The pid and component lists are created lazily and reject duplicates, while priorities keep
 * every value. The extra slot holds the ScanRule list matched to the package for a while and is
 * cleared before the record is reported.
 */
package com.bralaro.sdks.rootcheck;

import android.content.ComponentName;

import java.util.ArrayList;

public class ProcessInfo {
	private String packageName;
	private int uid;
	private int appFlags;
	private ArrayList pids = null;
	private ArrayList priorities = new ArrayList();
	private boolean flagged = false;
	private long elapsedTime = 0L;
	private long memory = 0L;
	public int type = -1;
	private int runningServiceCount = 0;
	private long lastActivity = 0L;
	private int serviceCount = 0;
	private ArrayList components = null;
	/**
	 * Raised to WITH_ROOT by the scanner when a foreground service of this package is unexported
	 * or guarded by a permission.
	 */
	private RootState rootState = RootState.WITHOUT_ROOT;
	private long scanTime = 0L;
	private String label = null;
	private int cpuUsage = 0;
	private boolean alertShown = false;
	private boolean notified = false;
	private int severity = 2;
	private int rank = 0;
	private int weight = 1;
	private int riskLevel = 0;
	private Object extra = null;
	private boolean enabled = true;
	
	/**
	 * New records start disabled even though the field initializer says true; collectProcesses
	 * then enables only records whose last rule has action 0.
	 */
	public ProcessInfo()
	{
		enabled = false;
	}

	public void setRootState(RootState rootState) {
		this.rootState = rootState;
	}
	
	public void setRunningServiceCount(int count) {
		this.runningServiceCount = count;
	}

	public void setLastActivity(long lastActivity) {
		this.lastActivity = lastActivity;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	
	public void setEnabled(boolean isEnabled){
		enabled = isEnabled;
	}
	
	public boolean isEnabled(){
		return enabled;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
	
	/**
	 * The summed PSS of the process's pids in bytes, measured when the scan checks memory.
	 */
	public long getMemory() {
		return memory;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public ArrayList getComponents() {
		return components;
	}

	/**
	 * Stays null until the first component arrives; duplicates are dropped by equals, so the same
	 * ComponentName from two services is kept once.
	 */
	public void addComponent(ComponentName name) {
		if(components == null)
			components = new ArrayList();
		if(!components.contains(name))
			components.add(name);
	}
	
	public void setFlaggedSeverity(boolean isFlag, int severity) {
		flagged = isFlag;
		this.severity = severity;
	}

	public void setFlagged(boolean isFlag) {
		flagged = isFlag;
	}

	/**
	 * Locks on the list itself; duplicates are kept, one entry for each rule that names this
	 * package.
	 */
	public void addPriority(int priority) {
		synchronized(priorities){
			priorities.add(priority);
		}
	}

	public void setAppFlags(int appFlags) {
		this.appFlags = appFlags;
	}
	
	public ArrayList getPids() {
		return pids;
	}

	/**
	 * Null until the first pid; the int is boxed and compared by value, so a pid shared by two
	 * rules is stored once.
	 */
	public void addPid(int pid) {
		if(pids == null)
			pids = new ArrayList();
		if(!pids.contains(pid))
			pids.add(pid);
	}

	public void setAlertShown(boolean isShown) {
		alertShown = isShown;
	}

	public void setNotified(boolean isNotify) {
		notified = isNotify;
	}

	public void setRiskLevel(int level) {
		riskLevel = level;
	}

	public Object getExtra(){
		return extra;
	}
	
	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public void clearExtra(){
		extra = null;
	}
}
