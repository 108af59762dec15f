package com.bralaro.sdks.game.login;

import android.view.View;

/**
 * The back button of a screen acts as the Back key.
 */
class BackClickListener implements View.OnClickListener {
	final BaseFragment fragment;

	BackClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Goes through the activity's Back handling, as the Back key does.
		fragment.getActivity().onBackPressed();
	}
}
