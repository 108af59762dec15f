/*
 * Turns loaded ScanRule lists into ProcessInfo records and reports them. start creates a
 * ScanLoaderImpl with the current ScanConfig and registers ScanListenerImpl, whose onResult calls
 * scanProcesses. That builds a package-keyed map from the rules, then for each record counts its
 * running services, applies rule items and optional PSS memory, clears the stored rules and calls
 * onProcessScanned, finishing with onScanComplete. applyOptions with non-null options must come
 * before results arrive, because buildConfig feeds the loader and collectProcesses reads
 * options.forcedOnly. The running-services list is cached for one scan and dropped when it ends.
 */
package com.bralaro.sdks.rootcheck.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.rootcheck.ConfigItem;
import com.bralaro.sdks.rootcheck.ProcessInfo;
import com.bralaro.sdks.rootcheck.RootState;
import com.bralaro.sdks.rootcheck.ScanConfig;
import com.bralaro.sdks.rootcheck.ScanRule;
import com.bralaro.sdks.rootcheck.clean.MemoryUtils;
import com.bralaro.sdks.rootcheck.loader.ScanLoader;
import com.bralaro.sdks.rootcheck.loader.ScanLoaderImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcessScanner {

	private ScanLoader loader;
	private ScanCallback callback = null;

	private ScanOptions options = null;
	private ScanConfig scanConfig = new ScanConfig();
	private ActivityManager activityManager = null;
	private List runningServices = null;
	private Context context = null;

	public void setCallback(ScanCallback callback) {
		this.callback = callback;
	}

	/**
	 * A null argument keeps the previous options and config.
	 */
	public void applyOptions(ScanOptions options) {
		if (options != null) {
			this.options = options;
			scanConfig = buildConfig(options);
		}
	}

	public void start(Context ctx) {
		initLoader(ctx);
	}

	private void initLoader(Context ctx) {
		loader = new ScanLoaderImpl();
		loader.load(ctx, scanConfig);
		loader.setListener(new ScanListenerImpl(this));
	}

	/**
	 * Package-private so ScanListenerImpl can call it. HashMap iteration means records arrive in
	 * no fixed order, not in rule order, and onScanComplete fires even when no rule produced a
	 * record.
	 */
	void scanProcesses(List rules) {
		Context ctx = BralaRoSDK.getInstance().getActivity().getApplicationContext();
		HashMap processes = new HashMap();
		collectProcesses(rules, processes);
		if (processes != null && processes.size() > 0) {
			for (ProcessInfo process : (Collection<ProcessInfo>) processes.values()) {
				populateServices(ctx, process);
				applyRules(process);
				clearExtra(process);
				if (callback != null) {
					callback.onProcessScanned(process);
				}
			}
		}
		if (callback != null) {
			callback.onScanComplete();
		}
		// Makes the next scan fetch a fresh services list.
		clearRunningServices();
	}

	/**
	 * Rules apply in list order, so later ones win: given package A with action 0, then 2, then 1,
	 * the second removes A and the third creates a fresh, disabled record. enabled and riskLevel
	 * come from the last kept rule for a package.
	 */
	private void collectProcesses(List rules, HashMap processes) {
		if (rules != null && rules.size() != 0) {
			for (Iterator it = rules.iterator(); it.hasNext();) {
				ScanRule rule = (ScanRule) it.next();
				if (rule != null && rule.packageNames != null && rule.packageNames.size() > 0) {
					String packageName = (String) rule.packageNames.get(0);
					// action 2 drops the package from the result
					if (rule.action == 2) {
						processes.remove(packageName);
						continue;
					}
					// With forcedOnly set, only action 1 rules reach the map, while action 2
					// removals still apply first.
					if (options.forcedOnly && rule.action != 1) {
						continue;
					}
					ProcessInfo process = (ProcessInfo) processes.get(packageName);
					if (process == null) {
						process = createProcessInfo(rule);
					} else {
						// For a repeated package the rule's pid, priority and rule are merged in;
						// uid and type stay as set by the first rule.
						attachRule(rule, process);
					}
					process.setEnabled(rule.action == 0);
					process.setRiskLevel(rule.version);
					processes.put(packageName, process);
				}
			}
		}
	}

	private void clearExtra(ProcessInfo process) {
		if (process != null) {
			process.clearExtra();
		}
	}

	/**
	 * lastActivity ends as the time of the last matching service in list order, not the latest
	 * time. Only foreground services that resolve to a ServiceInfo are inspected further; a failed
	 * lookup leaves the service merely counted.
	 */
	private void populateServices(Context ctx, ProcessInfo process) {
		List services = getRunningServices();
		if (services == null || process == null) {
			return;
		}
		int serviceCount = 0;
		long lastActivity = 0;
		for (Iterator it = services.iterator(); it.hasNext();) {
			ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo) it.next();
			if (service.service.getPackageName().equals(process.getPackageName())) {
				serviceCount++;
				lastActivity = service.lastActivityTime;
				ServiceInfo si = null;
				try {
					si = ctx.getPackageManager().getServiceInfo(service.service, 0);
				} catch (Exception exception) {
				}
				if (service.foreground && si != null) {
					// An unexported or permission-guarded foreground service marks the package
					// WITH_ROOT; otherwise its component is recorded.
					if (!si.exported || !TextUtils.isEmpty(si.permission)) {
						process.setRootState(RootState.WITH_ROOT);
					} else {
						process.addComponent(service.service);
					}
				}
			}
		}
		process.setRunningServiceCount(serviceCount);
		process.setLastActivity(lastActivity);
	}

	private List getRunningServices() {
		if (runningServices == null) {
			ActivityManager activityManager = (ActivityManager) BralaRoSDK.getInstance().getActivity()
			    .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			// Cached across all records of one scan; at most 256 entries are requested.
			int DEFAULT_MAX_RUNNING_SERVICES = 256;
			runningServices = activityManager.getRunningServices(DEFAULT_MAX_RUNNING_SERVICES);
		}
		return runningServices;
	}

	private void clearRunningServices() {
		runningServices = null;
	}

	/**
	 * Must run before clearExtra, since the rule items are read from the record's extra list.
	 */
	private void applyRules(ProcessInfo process) {
		if (options == null) {
			return;
		}
		if (options.checkMemory) {
			// The PSS total is kept as the process's memory.
			int memory = (int) MemoryUtils.getProcessesPss(getActivityManager(), process.getPids());
			process.setMemory(memory);
		}
		ArrayList items = collectRuleItems(process);
		if (items != null && items.size() > 0) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				ConfigItem item = (ConfigItem) it.next();
				if (TextUtils.isEmpty(item.name)) {
					continue;
				}
				// Names are matched exactly as spelled; an Accout item with mode 0 flags the
				// record and sets its severity to 0, replacing the default 2.
				if (item.name.equals("Accout") && item.mode == 0) {
					process.setFlaggedSeverity(true, item.mode);
				} else if (item.name.equals("UnuesdSvc") && item.mode == 1) {
					process.setFlagged(true);
				}
				// AbnormalMem and CloudCtrl items count only when their option is switched on.
				if (options.checkAbnormalMemory && item.name.equals("AbnormalMem")) {
					process.setAlertShown(true);
				}
				if (options.cloudControl && item.name.equals("CloudCtrl")) {
					process.setNotified(true);
				}
			}
		}
	}

	private ActivityManager getActivityManager() {
		if (activityManager == null) {
			activityManager = (ActivityManager) BralaRoSDK.getInstance().getActivity()
			    .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		}
		return activityManager;
	}

	private void attachRule(ScanRule rule, ProcessInfo process) {
		process.addPid(rule.pid);
		process.addPriority(rule.priority);
		appendRule(process, rule);
	}

	/**
	 * flags 0x10 gives systemFlag true and 0x01 gives false; notify and enabled mirror
	 * cloudControl and checkAbnormalMemory.
	 */
	private ScanConfig buildConfig(ScanOptions options) {
		ScanConfig config = new ScanConfig();
		config.mode = 1;
		config.notify = options.cloudControl;
		config.enabled = options.checkAbnormalMemory;
		config.systemFlag = FlagUtils.isFlagSet(options.flags);
		return config;
	}

	/**
	 * Returns null for a rule without package names, though collectProcesses only passes rules
	 * that have one.
	 */
	private ProcessInfo createProcessInfo(ScanRule rule) {
		ProcessInfo process = null;
		if (rule == null || rule.packageNames == null || rule.packageNames.size() == 0) {
			return process;
		}
		process = new ProcessInfo();
		String packageName = (String) rule.packageNames.get(0);
		process.setPackageName(packageName);
		process.setUid(rule.uid);
		process.addPid(rule.pid);
		// The install lookup uses the SDK activity's context; a missing package leaves appFlags at
		// 0.
		ApplicationInfo applicationInfo = getApplicationInfo(BralaRoSDK.getInstance().getActivity().getApplicationContext(), packageName);
		if (applicationInfo != null) {
			process.setAppFlags(applicationInfo.flags);
			// System apps get type 4, others 2. It stays -1 if the package is not installed.
			process.type = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? 2 : 4);
		}
		process.addPriority(rule.priority);
		appendRule(process, rule);
		return process;
	}

	/**
	 * Any PackageManager exception, such as an unknown package, yields null.
	 */
	private static ApplicationInfo getApplicationInfo(Context ctx, String packageName) {
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(packageName, 0);
			if (pi != null) {
				return pi.applicationInfo;
			}
		} catch (Exception exception) {
		}
		return null;
	}

	/**
	 * The extra slot doubles as the rule list for a record; anything that is not a List is
	 * replaced by a new list.
	 */
	private void appendRule(ProcessInfo process, ScanRule rule) {
		List list = null;
		Object extra = process.getExtra();
		if (extra != null && (extra instanceof List)) {
			list = (List) extra;
		} else {
			list = new ArrayList();
		}
		list.add(rule);
		process.setExtra(list);
	}

	/**
	 * Merges items from every attached rule in order and keeps duplicates; returns null when no
	 * rule has items.
	 */
	private ArrayList collectRuleItems(ProcessInfo process) {
		ArrayList items = null;
		Object extra = process.getExtra();
		if (extra != null && (extra instanceof List)) {
			List rules = (List) extra;
			for (Iterator it = rules.iterator(); it.hasNext();) {
				ScanRule rule = (ScanRule) it.next();
				if (rule.items != null && rule.items.size() > 0) {
					if (items == null) {
						items = new ArrayList();
					}
					items.addAll(rule.items);
				}
			}

		}
		return items;
	}

}
