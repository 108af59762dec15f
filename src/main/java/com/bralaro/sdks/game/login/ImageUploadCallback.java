/*
 * When completed with arguments, uploads the file named by the first argument through ImageHelper,
 * limited by the web view's maximum upload size; it expects at least one argument.
 */
package com.bralaro.sdks.game.login;

import com.norretro.view.Callback;
import com.bralaro.sdks.game.cache.ImageHelper;

class ImageUploadCallback implements Callback {
	final TokenFragment owner;

	ImageUploadCallback(TokenFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onComplete(String... args) {
		ImageHelper.getInstance().upload(args[0], this.owner.webView.getMaxUploadSize());
	}
}
