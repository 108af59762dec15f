/*
 * Takes the next queued path on a background thread and, when the file exceeds maxSize bytes,
 * decodes and recompresses it through ImageHelper before handing the result to uploadFile.
 */
package com.bralaro.sdks.game.community;

import android.graphics.Bitmap;

import com.bralaro.sdks.game.cache.ImageHelper;

import java.io.File;

class ImageCompressThread extends Thread {
	final CommunityTopicFragment fragment;
	private final int maxSize;

	ImageCompressThread(CommunityTopicFragment fragment, int maxSize) {
		this.fragment = fragment;
		this.maxSize = maxSize;
	}

	public void run() {
		String filePath = (String) this.fragment.pendingImages.poll();
		File file = new File(filePath);
		// Files at or under maxSize, and missing files, go straight to uploadFile.
		if (file.exists() && file.length() > this.maxSize) {
			this.fragment.webView.onCompressStarted();
			Bitmap bitmap = ImageHelper.decodeBitmap(filePath);
			// An undecodable image gives its pick slot back and skips to the next path.
			if (bitmap == null) {
				this.fragment.remainingImageCount += 1;
				this.fragment.webView.setMaxImagePickCount(this.fragment.remainingImageCount);
				this.fragment.webView.onCompressFinished();
				this.fragment.uploading = false;
				this.fragment.uploadNextImage(this.maxSize);
				return;
			}
			try {
				file = ImageHelper.saveToFile(ImageHelper.compressBitmap(bitmap, filePath), filePath);
			} catch (OutOfMemoryError error) {
				System.gc();
				try {
					file = ImageHelper.saveToFile(ImageHelper.compressBitmap(bitmap, filePath), filePath);
				} catch (OutOfMemoryError retryError) {
					System.gc();
				}
			}
			this.fragment.webView.onCompressFinished();
		}
		this.fragment.uploadFile(file, this.maxSize);
	}
}
