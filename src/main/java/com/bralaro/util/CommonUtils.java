/*
 * Small static helpers: the SIM operator code, localized "time ago" labels, and compact display of
 * large counts.
 */
package com.bralaro.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {
	/**
	 * 获取当前Android的运营商码
	 */
	public static String getSimOperator(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = "";
		// When the SIM is not ready, the result is an empty string rather than a partial or null
		// value.
		if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			operatorName = manager.getSimOperator();
			if (operatorName == null)
				operatorName = "";
		}
		return operatorName;
	}
	
	/**
	 * The timestamp is in seconds; null or 0 gives "". A gap under 60 seconds is rounded up to one
	 * minute, and 150 seconds gives 2 minutes. A gap of 7200 seconds gives 2 hours. Gaps of a day
	 * or more, and future times, give a yyyy-MM-dd date in the default time zone.
	 */
	public static String formatTimeAgo(Resources resources, Long timestamp){
        String time = "";
        if(timestamp != null && timestamp != 0) {
            long difTime = System.currentTimeMillis() / 1000 - timestamp;
            if (difTime >= 0 && difTime < 3600) {
                if (difTime < 60) {
                    difTime = 60;
                }

                long min = difTime / 60;
                time = resources.getString(ResourceLookup.getStringId("vsgm_tony_min"), min);
            } else if (difTime >= 3600 && difTime < 86400) {
                long hour = difTime / 3600;
                time = resources.getString(ResourceLookup.getStringId("vsgm_tony_hour"), hour);
            }else {
                time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp * 1000));
            }
        }

        return time;
    }
	
	public static String formatCount(int count){
		return formatLargeCount(count);
	}
	
	public static String formatLargeCount(long count){
		// Values from -9999 to 9999 are printed unchanged. Anything larger is cut down to whole
		// thousands, so 12345 becomes "12K" and 9999 stays "9999".
		if(count / 10000 == 0){
			return String.valueOf(count);
		}else {
			return count / 1000 + "K";
		}
	}
}
