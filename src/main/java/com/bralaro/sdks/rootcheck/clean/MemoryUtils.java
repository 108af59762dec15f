/*
 * Estimates device memory from /proc/meminfo, falls back to ActivityManager, and sums per-process
 * PSS through reflection. cachedTotal is shared static state. getTotalMemory() fills it, and each
 * available-memory estimate may raise it and then uses it as its upper bound. Reflected Method
 * objects are looked up once and kept in static fields.
 */
package com.bralaro.sdks.rootcheck.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.bralaro.sdks.game.BralaRoSDK;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MemoryUtils {
    private static long cachedTotal = -1L;

    public static long getAvailableMemory() {
        return computeAvailableMemory();
    }

    public static long getTotalMemory() {
        // A cached value above 1 is reused; a read that gave 0 is retried on the next call.
        if (cachedTotal > 1L) {
            return cachedTotal;
        }
        cachedTotal = readTotalMemory();
        return cachedTotal;
    }

    public static long readTotalMemory() {
        MemInfoReader reader = new MemInfoReader();
        reader.read();
        long totalMem = reader.getTotalBytes();
        return (totalMem < 0L) ? 1L : totalMem;
    }

    private static long computeAvailableMemory() {
        MemInfoReader infoReader = new MemInfoReader();
        infoReader.read();

        long availMem = infoReader.getFreeBytes() + infoReader.getCachedBytes();

        long totalBytes = infoReader.getTotalBytes();
        // A new total is accepted only if it is above 0, below 100 GiB and larger than the cached
        // one.
        if ((0L < totalBytes) && (cachedTotal < totalBytes) && (totalBytes < 107374182400L)) {
            cachedTotal = infoReader.getTotalBytes();
        }

        // An estimate of zero, or one not below the total, is rejected. ActivityManager's figure
        // replaces it if positive and under the total; otherwise 15% of the total is used, e.g.
        // 4096 MiB gives about 614 MiB. With no total ever read, cachedTotal is -1 and the result
        // is 0.
        if ((availMem <= 0L) || (cachedTotal <= availMem)) {

            Context context = BralaRoSDK.getInstance().getActivity().getApplicationContext();
            ActivityManager.MemoryInfo memInfo = getMemoryInfo(context);
            if ((memInfo != null) && (0L < memInfo.availMem) && (memInfo.availMem < cachedTotal)) {
                availMem = memInfo.availMem ;
            } else {
                availMem = (long)(cachedTotal * 0.15F);
            }
        }

        return availMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            // If the call is refused, info keeps the default availMem of 0, which the caller
            // rejects.
            am.getMemoryInfo(info);
        } catch (SecurityException e) {
        }
        return info;
    }

    public static long getProcessesPss(ActivityManager activityManager, ArrayList pidList) {
        // pidList must hold Integer values. getProcessMemoryInfo reports PSS in kB, so the sum is
        // multiplied by 1024 to give bytes.
        if ((pidList == null) || (pidList.size() == 0)) {
            return 0L;
        }
        int[] pids = new int[pidList.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = ((Integer) pidList.get(i));
        }

        long sumPss = 0L;
        try {
            Debug.MemoryInfo[] minfos = fetchMemoryInfos(activityManager, pids);
            if ((minfos != null) && (minfos.length > 0)) {
                int count = minfos.length;
                for (int j = 0; j < count; j++) {
                    Debug.MemoryInfo minfo = minfos[j];
                    sumPss += getTotalPss(minfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sumPss * 1024L;
    }

    private static int getTotalPss(Debug.MemoryInfo minfo) {
        int sumPss = 0;
        try {
            // A failed lookup or call makes that process count as 0 kB.
            if (totalPssMethod == null) {
                totalPssMethod = minfo.getClass().getMethod("getTotalPss");
            }
            Object result = totalPssMethod.invoke(minfo);
            return ((Integer)result).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sumPss;
    }

    private static Method totalPssMethod = null;

    private static Method processMemoryInfoMethod = null;

    private static Debug.MemoryInfo[] fetchMemoryInfos(ActivityManager activityManager, int[] pids) {
        Debug.MemoryInfo[] infos = null;
        try {
            if (processMemoryInfoMethod == null) {
                processMemoryInfoMethod = ActivityManager.class.getMethod("getProcessMemoryInfo", new Class[] { int[].class });
            }
            Object result = processMemoryInfoMethod.invoke(activityManager, new Object[] { pids });
            infos = (Debug.MemoryInfo[])result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return infos;
    }
}
