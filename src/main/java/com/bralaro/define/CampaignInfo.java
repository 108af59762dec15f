package com.bralaro.define;

import android.content.Context;
import android.net.Uri;

/**
 * The campaign of the install referrer (utm_campaign), null when unknown.
 */
class CampaignInfo {

	static String getCampaign(Context context) {
		String referrer = DefineUtil.getReferrer(context);
		if (referrer == null || referrer.length() == 0) {
			return null;
		}
		// The "?" lets the raw referrer parse as a query, e.g. "utm_source=a&utm_campaign=b" gives
		// "b".
		String campaign = Uri.parse("?" + referrer).getQueryParameter("utm_campaign");
		// An empty campaign counts as unknown.
		return campaign == null || campaign.length() == 0 ? null : campaign;
	}
}
