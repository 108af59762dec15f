/*
 * Lets page scripts report how many images are already attached, setting the pick limit to 4 minus
 * that count, so alreadyUpload(3) leaves one pick.
 */
package com.bralaro.sdks.game.community;

import android.webkit.JavascriptInterface;

import com.norretro.webinterface.WebInterface;

public class ImageUploadInterface implements WebInterface {
	final CommunityTopicFragment fragment;

	public ImageUploadInterface(CommunityTopicFragment fragment) {
		this.fragment = fragment;
	}

	@JavascriptInterface
	public void alreadyUpload(int count) {
		this.fragment.remainingImageCount = (4 - count);
		this.fragment.webView.setMaxImagePickCount(this.fragment.remainingImageCount);
	}
}
