package com.bralaro.sdks.game.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.bralaro.common.Config;
import com.bralaro.define.DeviceInfo;
import com.bralaro.net.request.HttpRequest;
import com.bralaro.sdks.upload.MultipartUploadRequest;
import com.bralaro.sdks.upload.UploadProgressListener;
import com.norretro.view.ServicesWebView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads the images picked on the services page, recompressing those above the page's size
 * limit first; the web view set as callback shows the compress dialog and gets the results.
 */
public class ImageHelper implements UploadProgressListener {
    // Longest side of a recompressed image, in pixels
    private static final int MAX_SIDE = 1280;
    private static ImageHelper instance;

    /**
     * Must be set before upload; onFileReady and every listener method below use it.
     */
    ServicesWebView callback;

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    public void setCallback(ServicesWebView callback) {
        this.callback = callback;
    }

    /**
     * Runs in the background: files larger than maxSize bytes are recompressed before the upload.
     */
    public void upload(String path, int maxSize) {
        // Returns at once; the results reach the page through the callback.
        new CompressThread(this, path, maxSize).start();
    }

    void onFileReady(File file, int maxSize) {
        // A missing file is reported as status 0 with empty data, the same as a failed upload.
        if (file == null || !file.exists()) {
            callback.onUploadResult(0, "");
            return;
        }
        MultipartUploadRequest request = new MultipartUploadRequest(Config.getUploadUrl(), "/user/upload", "file",
                file, this);
        // The device info is taken from the web view's context.
        request.setDeviceInfo(DeviceInfo.getInstance(callback.getContext()));
        // Told before the start, so the page hears of the upload before its progress
        callback.onUploadStarted();
        request.start();
    }

    /**
     * null when the file can't be decoded.
     */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Turns the bitmap upright as the file's EXIF orientation says and scales it down to
     * MAX_SIDE.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, String path) {
        Matrix matrix = new Matrix();
        try {
            // Only the three rotations are applied; any other orientation value, or an EXIF read
            // error, leaves the image unrotated.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
        } catch (IOException e) {
        }
        // Example: a 4000x3000 photo gives a scale of 0.32 and ends at 1280x960. Rotation does not
        // change the longest side.
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            matrix.postScale(scale, scale);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes a JPEG copy into the temporary folder, keeping the source file; null when it
     * can't be written.
     */
    public static File saveToFile(Bitmap bitmap, String path) {
        // Named after the source file, so a later upload of the same name overwrites this copy.
        File file = new File(System.getProperty("java.io.tmpdir"),
                "upload_" + new File(path).getName() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Always JPEG at quality 80, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    @Override
    public void requestDidStart(HttpRequest request) {
    }

    @Override
    public void onProgress(HttpRequest request, long totalSize, long uploadedSize) {
        // Example: 300 of 1200 bytes gives 25. A totalSize of 0 throws ArithmeticException.
        callback.setUploadProgress((int) (uploadedSize * 100 / totalSize));
    }

    @Override
    public void requestDidSuccess(HttpRequest request, String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            // An unparsable reply is reported as a failure: status 0 with empty data.
            requestDidFailed(request);
            return;
        }
        // Status and data go to the page as given; a missing field becomes 0 or an empty string.
        callback.onUploadResult(json.optInt("status"), json.optString("data", ""));
    }

    @Override
    public void requestDidFailed(HttpRequest request) {
        // Status 0 with empty data stands for every kind of failure.
        callback.onUploadResult(0, "");
    }
}
