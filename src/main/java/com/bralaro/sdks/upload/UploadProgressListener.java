package com.bralaro.sdks.upload;

import com.bralaro.net.request.HttpRequest;
import com.bralaro.net.request.RequestListener;

/**
 * Request listener that also gets progress calls on the thread writing the body.
 */
public interface UploadProgressListener extends RequestListener {

    /**
     * Reports upload progress while the request body is being written.
     *
     * @param request      the request being uploaded.
     * @param totalSize    total size of the file.
     * @param uploadedSize bytes uploaded so far.
     */
    void onProgress(HttpRequest request, long totalSize,
                    long uploadedSize);

}
