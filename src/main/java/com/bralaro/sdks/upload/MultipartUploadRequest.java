/*
 * Builds a POST whose body is multipart form data. The constructor adds the file part first, and
 * later addParam or addIntParam calls append text fields after it. The file part's FileRequestBody
 * reads the listener field to report progress while OkHttp writes the body.
 */
package com.bralaro.sdks.upload;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.bralaro.net.request.BaseRequest;

import java.io.File;

public class MultipartUploadRequest extends BaseRequest {

    private MultipartBuilder builder;

    UploadProgressListener listener;

    public MultipartUploadRequest(String baseUrl, String path, String fileField, File file, UploadProgressListener listener) {
        super("post", baseUrl, path);
        builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        this.listener = listener;
        addFile(fileField, file);
        setProgressListener(listener);
        // OkHttp replaces this header with the body's content type, which carries the multipart
        // boundary.
        addHeader("Content-Type", "multipart/form-data;");

    }

    /**
     * Updates only the base request's listener; the field that FileRequestBody reads keeps the
     * constructor's listener.
     */
    public void setProgressListener(UploadProgressListener listener) {
        super.setRequestListener(listener);
    }

    @Override
    public void addIntParam(String key, int val) {
        // Sent as decimal text, so 42 becomes "42".
        addParam(key, val + "");
    }

    @Override
    public RequestBody buildBody() {
        return builder.build();
    }

    @Override
    public void addParam(String paramKey, String value) {
        builder.addFormDataPart(paramKey, value);
    }

    public void addFile(String fileField, File file) {
        // The part's file name is the current time in milliseconds plus .jpg, whatever the source
        // file is called.
        builder.addFormDataPart(fileField, System.currentTimeMillis() + ".jpg", new FileRequestBody(this, file));
    }
}
