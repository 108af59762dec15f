package com.bralaro.sdks.game.cache;

import android.graphics.Bitmap;

import java.io.File;

class CompressThread extends Thread {
    final ImageHelper helper;
    private final String path;
    private final int filter;

    CompressThread(ImageHelper helper, String path, int filter) {
        this.helper = helper;
        this.path = path;
        this.filter = filter;
    }

    @Override
    public void run() {
        File file = new File(path);
        // A missing file is passed on unchanged so the helper still gets its callback.
        if (!file.exists()) {
            helper.onFileReady(file, filter);
            return;
        }
        // Only files larger than the threshold get recompressed
        if (file.length() > filter) {
            helper.callback.onCompressStarted();
            Bitmap bitmap = ImageHelper.decodeBitmap(path);
            if (bitmap == null) {
                // Decoding failed: the start callback is balanced and the helper reports a failed upload.
                helper.callback.onCompressFinished();
                helper.onFileReady(null, filter);
                return ;
            }
            try {
                file = ImageHelper.saveToFile(ImageHelper.compressBitmap(bitmap, path), path);
            } catch (OutOfMemoryError outOfMemoryError1) {
                // After an out-of-memory error, one retry follows a collection hint; a second
                // failure keeps the original file.
                System.gc();
                try {
                    file = ImageHelper.saveToFile(ImageHelper.compressBitmap(bitmap, path), path);
                } catch (OutOfMemoryError outOfMemoryError2) {
                    System.gc();
                }
            }
            helper.callback.onCompressFinished();
        }
        helper.onFileReady(file, filter);
    }
}
