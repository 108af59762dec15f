/*
 * Runs on its own thread to shrink an image before handing it to the helper. A file over maxSize
 * bytes is decoded, compressed and saved, with the callback told when compression starts and
 * finishes. Every path ends in exactly one onFileReady call.
 */
package com.bralaro.sdks.game.cache;

import android.graphics.Bitmap;

import java.io.File;

class CompressThread extends Thread {
    final ImageHelper helper;
    private final String path;
    private final int maxSize;

    CompressThread(ImageHelper helper, String path, int maxSize) {
        this.helper = helper;
        this.path = path;
        this.maxSize = maxSize;
    }

    @Override
    public void run() {
        File file = new File(path);
        // A missing file is passed on as is, with no compression callbacks.
        if (!file.exists()) {
            helper.onFileReady(file, maxSize);
            return;
        }
        // Only files larger than the threshold get recompressed
        if (file.length() > maxSize) {
            helper.callback.onCompressStarted();
            Bitmap bitmap = ImageHelper.decodeBitmap(path);
            if (bitmap == null) {
                // Decoding failed: the start callback is balanced and the helper reports a failed upload.
                helper.callback.onCompressFinished();
                helper.onFileReady(null, maxSize);
                return;
            }
            // One retry follows a garbage collection hint. If both attempts run out of memory,
            // file still points at the original, uncompressed file.
            try {
                file = ImageHelper.saveToFile(ImageHelper.compressBitmap(bitmap, path), path);
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    file = ImageHelper.saveToFile(ImageHelper.compressBitmap(bitmap, path), path);
                } catch (OutOfMemoryError retryError) {
                    System.gc();
                }
            }
            helper.callback.onCompressFinished();
        }
        helper.onFileReady(file, maxSize);
    }
}
