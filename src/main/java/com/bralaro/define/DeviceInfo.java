/*
 * Gathers details about the running app and device behind one shared instance: screen size,
 * package version, telephony and Wi-Fi identifiers, network type, locale, campaign channel and
 * manifest meta-data. getInstance must be called before anything else. It builds the instance from
 * the first context it receives, and on every call it re-initialises ResourceLookup and reloads
 * Config.isTh from a boolean resource. Several getters read through the static instance, so they
 * all use that first context. Version strings are cached once a lookup succeeds, and
 * getSecureToken hashes the package name, Android id and device id together.
 */
package com.bralaro.define;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.Locale;

import com.bralaro.common.Config;
import com.bralaro.common.codec.Crypto;
import com.bralaro.util.ResourceLookup;

public class DeviceInfo {
	/**
	 * Set only once, by the first getInstance call; contexts passed in later calls never replace
	 * it.
	 */
	private static DeviceInfo instance = null;
	private static String defaultText = "";

	/**
	 * Screen width and height stay 0 unless the first context was an Activity; getResolution
	 * treats a width of 0 as unknown.
	 */
	private int screenWidth;
	private int screenHeight;

	private Context context;

	/**
	 * An empty string means "not looked up yet". The version getters fill these fields on the
	 * first successful lookup, and a failed lookup leaves them empty so the next call tries again.
	 */
	private String versionCode = "";
	private String versionName = "";

	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		ResourceLookup.init(context);

		if (context != null) {
			Resources resources = context.getResources();
			try {
				// If the resource is missing, getIdentifier returns 0 and getBoolean throws. The
				// empty catch swallows that, so Config.isTh keeps its previous value.
				String resName = "vstar_isth";
				int resId = resources.getIdentifier(resName, "bool", context.getPackageName());
				Config.isTh = resources.getBoolean(resId);
			} catch (Exception e) {
			}
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public String getAndroidId() {
		return Settings.Secure.getString(instance.getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public String getVersionCode() {
		if (this.versionCode.length() > 0) {
			return this.versionCode;
		}

		try {
			PackageManager manager = this.context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			this.versionCode = String.valueOf(info.versionCode);
		} catch (Exception e) {
		}

		return this.versionCode;
	}

	public String getVersionName() {
		if (this.versionName.length() > 0) {
			return this.versionName;
		}
		try {
			PackageManager manager = this.context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			this.versionName = info.versionName;
		} catch (Exception e) {
		}

		return this.versionName;
	}

	public String getDeviceId() {
		TelephonyManager manager = (TelephonyManager) instance.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Telephony can return null here, so null is mapped to an empty string; callers and
		// getSecureToken then always get a non-null value.
		String deviceId = manager.getDeviceId();
		if (deviceId == null)
			deviceId = "";
		return deviceId;
	}

	public String getPhoneNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) instance.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any null line number is turned into an empty string, the same way getDeviceId does it.
		String phoneNumber = telephonyManager.getLine1Number();
		if (phoneNumber == null)
			phoneNumber = "";
		return phoneNumber;
	}

	public String getCountryIso() {
		return ((TelephonyManager) instance.getContext().getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkCountryIso();
	}

	public String getMacAddress() {
		return getWifiMacAddress();
	}

	/**
	 * A context that is not an Activity makes the cast throw, and the catch leaves the size at
	 * 0x0. A null context casts without error, and initScreenSize then returns early.
	 */
	private DeviceInfo(Context context) {
		this.context = context;
		try {
			initScreenSize((Activity) context);
		} catch (Exception e) {
		}
	}

	private void initScreenSize(Activity activity) {
		if (activity == null) {
			return;
		}
		Display display = activity.getWindowManager().getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
	}

	public int getScreenWidth() {
		return this.screenWidth;
	}

	public int getScreenHeight() {
		return this.screenHeight;
	}

	public String getResolution() {
		// For example, 1080 by 1920 gives "1080x1920"; a width of 0 gives "".
		return instance.screenWidth == 0 ? "" : instance.screenWidth + "x" + instance.screenHeight;
	}

	/**
	 * Unlike the other string getters, this returns null rather than "" when there is no context.
	 */
	public String getLocale() {
		if (instance.context != null) {
			Locale locale = instance.context.getResources().getConfiguration().locale;
			return locale.toString();
		} else {
			return null;
		}
	}

	private String getWifiMacAddress() {
		WifiManager wm = (WifiManager) instance.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	public String getNetworkType() {
		String netType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) instance.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A mobile connection counts as CMNET only when its extra info equals "cmnet", ignoring
		// case. Any other mobile connection, including one with null extra info, gives CMWAP.
		// Wi-Fi gives WIFI, and other network types or no active network give "".
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				String subNetType = networkInfo.getExtraInfo();
				if (subNetType != null && subNetType.toLowerCase().equals("cmnet")) {
					netType = "CMNET";
				} else {
					netType = "CMWAP";
				}
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				netType = "WIFI";
			}
		}

		return netType;
	}

	public String getPackageName() {
		return instance.getContext().getPackageName();
	}

	public String getChannel() {
		// A campaign from CampaignInfo takes priority. The OKGAME_CAMPAIGN meta-data is read only
		// when CampaignInfo returns null, and "other" is used when that value is also empty; an
		// empty string from CampaignInfo is returned as is.
		String channel = CampaignInfo.getCampaign(instance.getContext());
		if (channel == null) {
			channel = getMetaData(instance.getContext(), "OKGAME_CAMPAIGN");
			if (channel == null || channel.length() == 0) {
				channel = "other";
			}
		}
		return channel;
	}

	/**
	 * Returns "" both when the key is absent and when the meta-data can't be read; a non-string
	 * value also gives "", because Bundle.getString returns null for it.
	 */
	public static String getMetaData(Context context, String name) {
		String metaData = null;
		Bundle bundle = getAppMetaData(context);
		if (bundle != null) {
			metaData = bundle.getString(name);
		}
		if (metaData == null)
			metaData = "";
		return metaData;
	}

	/**
	 * Returns null for a null context, a package that can't be found, or an app with no meta-data
	 * block.
	 */
	private static Bundle getAppMetaData(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		if (context == null)
			return null;
		packageManager = context.getPackageManager();
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo == null)
				return null;
			return applicationInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getSecureToken() {
		// getDeviceId returns "" when the device has no id, and the token then depends only on the
		// package name and the Android id.
		return Crypto.hash(getPackageName() + getAndroidId() + getDeviceId());
	}
}
