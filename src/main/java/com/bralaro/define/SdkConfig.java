package com.bralaro.define;

import android.content.Context;

public class SdkConfig {

	/**
	 * Records that the server confirmed the status request.
	 */
	public static void setStatusConfirmed(Context context) {
		// Only ever set to true here. Nothing in this class clears it.
		SdkPrefs.get(context).edit().putBoolean("status_confirmed", true).commit();
	}
}
