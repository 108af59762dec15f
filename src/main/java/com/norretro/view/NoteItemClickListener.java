/*
 * Routes each tap on the panel to an SDK action by comparing the view's id with ids looked up by
 * name. The speed-up entry starts a default clean scan, hands its progress to the menu's clean
 * listener, opens the clean view and returns early; any other id hides the menu and then opens an
 * MVMainActivity page by type, or calls the SDK's community or Facebook view.
 */
package com.norretro.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bralaro.define.AppUtils;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.MVMainActivity;
import com.bralaro.sdks.game.cache.PageType;
import com.bralaro.sdks.rootcheck.clean.CleanManager;
import com.bralaro.sdks.rootcheck.clean.CleanPrefs;
import com.bralaro.sdks.rootcheck.scan.ScanOptions;
import com.bralaro.util.ResourceLookup;

/**
 * The panel's entries. A page closes the panel first; the speed-up keeps it open under the clean
 * view.
 */
class NoteItemClickListener implements View.OnClickListener {

	NoteItemClickListener(NoteView owner) {
		this.owner = owner;
	}
	final NoteView owner;

	@Override
	public void onClick(View v) {
		GameMenu menu = GameMenu.getInstance(owner.activity);
		int id = v.getId();
		if (id == ResourceLookup.getViewId("note_speed_up")) {
			// The deep-clean tool is offered when its link is known, and as installed when it is.
			String pkgName = CleanPrefs.getGooglePlayPackageName();
			// An empty package name skips the install check, so deep is false then.
			boolean deep = !TextUtils.isEmpty(pkgName) && AppUtils.isAppInstalled(owner.activity, pkgName);
			// extend depends only on a stored link, not on whether the tool is installed.
			boolean extend = !TextUtils.isEmpty(CleanPrefs.getGooglePlayLink());
			CleanManager manager = new CleanManager(ScanOptions.MODE_DEFAULT);
			// The listener is set before start() so the menu's clean view hears from the scan as
			// soon as it runs.
			manager.setListener(menu.getCleanListener());
			manager.start();
			menu.toggleCleanView(extend, deep);
			return;
		}
		// Reached by every id but speed-up, including ids that match no entry, which then only
		// hide the menu.
		menu.hideMenu();
		if (id == ResourceLookup.getViewId("note_account")) {
			openPage(PageType.Account);
		} else if (id == ResourceLookup.getViewId("note_services")) {
			openPage(PageType.Services);
		} else if (id == ResourceLookup.getViewId("note_community")) {
			BralaRoSDK.getInstance().popCommunityView();
		} else if (id == ResourceLookup.getViewId("note_facebook")) {
			BralaRoSDK.getInstance().showFacebook();
		}
	}

	private void openPage(PageType type) {
		Intent intent = new Intent(owner.activity, MVMainActivity.class);
		// MVMainActivity gets the page type as its string form under the winType extra.
		intent.putExtra("winType", type.toString());
		owner.activity.startActivity(intent);
	}
}
