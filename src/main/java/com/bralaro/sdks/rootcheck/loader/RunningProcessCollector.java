/*
 * Lists running app processes that are not this app's and turns each into a ScanRule filled in by
 * a chain of providers. Related rules are then grouped so each group shares its highest action and
 * version. The mode in ScanConfig decides both the provider chain and whether the list is cut
 * short. A listener set beforehand gets the process count first and the final list last.
 */
package com.bralaro.sdks.rootcheck.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.bralaro.sdks.rootcheck.ScanConfig;
import com.bralaro.sdks.rootcheck.ScanRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集正在运行的进程，并根据 uid / 包名对关联进程进行分组
 */
public class RunningProcessCollector {

    private Context context = null;
    private ScanListener listener = null;
    private ArrayList providers = new ArrayList();

    private int limit = 0;

    public RunningProcessCollector(Context context, ScanConfig config) {
        this.context = context;

        //default provider
        providers.add(new BasicProvider(context));

        // A non-zero mode runs all four providers over every process. Mode 0 keeps only
        // BasicProvider and stops after config.depth entries, where a depth of 0 means no limit.
        if (config.mode != 0) {
            providers.add(new ServiceProvider(context));
            providers.add(new TaskProvider(context));
            providers.add(new ActivityProvider(context));
        } else {
            limit = config.depth;
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * @return 扫描得到的进程条目，失败时为 null
     */
    public List collect() {
        // Any exception ends the scan with null, and the listener may then get no onResult.
        try {
            return scanProcesses();
        } catch (Exception e) {}
        return null;
    }

    /**
     * 扫描进程数据，并根据进程之间的关联对进程进行分组
     */
    private List scanProcesses() {
        ArrayList list = new ArrayList();

        ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = activityMgr.getRunningAppProcesses();
        // A null process list is reported as zero progress and a null result.
        if (processList == null) {
            if (listener != null) {
                listener.onProgress(0);
                listener.onResult(null);
            }
            return null;
        }
        //自身进程
        int myUid = context.getApplicationInfo().uid;

        if (listener != null) {
            // The count includes this app's own processes, which are skipped below, so fewer
            // entries may follow.
            listener.onProgress(processList.size());
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
            //忽略自身进程
            if (processInfo.uid == myUid) {
                continue;
            }
            ScanRule item = new ScanRule();

            item.pid = processInfo.pid;
            item.uid = processInfo.uid;
            item.name = processInfo.processName;
            //读取进程优先级值
            item.priority = PriorityReader.readPriority(processInfo.pid);
            if (processInfo.pkgList != null) {
                for (String pkgName : processInfo.pkgList) {
                    item.packageNames.add(pkgName);
                }
            }

            // previousResult carries action and version from one provider to the next, so the item
            // ends with the last provider's values. Each provider's non-null item is kept.
            ProviderResult previousResult = new ProviderResult();
            for (Object o : providers) {
                ItemProvider provider = (ItemProvider) o;
                ProviderResult result = provider.provide(processInfo, previousResult);
                if (result.item != null) {
                    item.items.add(result.item);
                }
                previousResult.action = result.action;
                previousResult.version = result.version;
            }

            //action＿version
            item.action = previousResult.action;
            item.version = previousResult.version;

            list.add(item);

            //精简扫描结果
            if (limit != 0 && list.size() >= limit) {
                break;
            }
        }
        //对进程进行分组
        groupProcesses(list);

        //最终完成，传回结果
        if (listener != null) {
            listener.onResult(list);
        }
        return list;
    }

    /**
     * Only items still in restList start a group, so an item already taken into an earlier group
     * keeps that group's values.
     */
    private void groupProcesses(ArrayList list) {
        //剩下的待处理的进程列表
        ArrayList restList = new ArrayList(list);

        for (Object entry : list) {
            if (restList.contains(entry)) extractRelated((ScanRule) entry, restList);
        }
    }

    private void extractRelated(ScanRule mainItem, ArrayList restList) {
        //版本小于 jelly_bean_42，进程的uid能代表进程关联关系
        boolean relatedByUid = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1);
        //包名不为空，可以根据包名判断进程关联关系
        boolean relatedByPackage = (mainItem.packageNames.size() > 0);

        ArrayList relatedGroup = new ArrayList();
        relatedGroup.add(mainItem);
        // Walking restList backwards keeps unvisited indexes valid after removals. The entry with
        // mainItem's pid, mainItem itself, is dropped without being grouped again.
        for (int i = restList.size() - 1; i >= 0; i--) {
            ScanRule item = (ScanRule) restList.get(i);

            if (mainItem.pid == item.pid) {
                restList.remove(i);
                continue;
            }

            // Before API 17 a shared uid is enough; in every version a shared package name also
            // links two entries. Grouping is not transitive: with A {x}, B {x, y} and C {y}, A
            // takes B, and C is left to form a group of its own.
            boolean related = false;
            if (relatedByUid) {
                related = (item.uid == mainItem.uid);
            }
            if ( (relatedByPackage) && (!related)) {
                for (Object mainPkgName : mainItem.packageNames) {
                    for (Object itemPkgName : item.packageNames) {
                        if (mainPkgName.equals(itemPkgName)) {
                            related = true;
                            // This break leaves only the inner loop, but related is already true,
                            // so the result is the same.
                            break;
                        }
                    }
                }
            }

            if (related) {
                relatedGroup.add(item);
                restList.remove(i);
            }
        }

        //确定同组中最大 action_version
        unifyMaxValues(relatedGroup);
    }

    private void unifyMaxValues(ArrayList group) {
        // Starting at 0 means all-negative values end up as 0. Actions 1 and 3 with versions 2 and
        // 0 both become action 3, version 2.
        int action = 0;
        int version = 0;
        for (Object member : group) {
            ScanRule item = (ScanRule) member;
            if (item.action > action) {
                action = item.action;
            }
            if (item.version > version) {
                version = item.version;
            }
        }
        for (Object member : group) {
            ScanRule item = (ScanRule) member;
            item.action = action;
            item.version = version;
        }
    }
}
