/*
 * Takes the paths picked in the web view, lowers the pick limit by their number, queues them and
 * starts uploading with the page's maximum upload size; the no-argument completion does nothing.
 */
package com.bralaro.sdks.game.community;

class ImagePickerListener implements com.norretro.view.Callback {
	final CommunityTopicFragment fragment;

	ImagePickerListener(CommunityTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onComplete(String... files) {
		this.fragment.remainingImageCount -= files.length;
		this.fragment.webView.setMaxImagePickCount(this.fragment.remainingImageCount);
		for(String path : files) {
			this.fragment.pendingImages.add(path);
		}
		this.fragment.uploadNextImage(this.fragment.webView.getMaxUploadSize());
	}
}
