/*
 * Shows the parent CommunityFragment's back button while a sub-page is resumed and hides it when
 * that sub-page is destroyed; fragments not flagged as sub-pages leave the button alone.
 */
package com.bralaro.sdks.game.community;

import android.support.v4.app.Fragment;

import com.bralaro.sdks.game.login.BaseFragment;

public class CommunityBaseFragment extends BaseFragment {
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.isSubPage()) this.setUserVisibleState(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.isSubPage()) this.setUserVisibleState(true);
	}

	/**
	 * Showing needs only a CommunityFragment parent, but hiding also requires isSubPage.
	 */
	public void setUserVisibleState(boolean visibleToUser) {
		Fragment fragment = this.getParentFragment();
		if (visibleToUser) {
			if (fragment != null && fragment instanceof CommunityFragment) ((CommunityFragment) fragment).showBackButton();
		} else {
			if (fragment != null && fragment instanceof CommunityFragment && this.isSubPage()) ((CommunityFragment) fragment).hideBackButton();
		}
	}
}
