/*
 * Streams a file as a JPEG-typed request body for MultipartUploadRequest, reporting progress to
 * the request's listener after each chunk.
 */
package com.bralaro.sdks.upload;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

class FileRequestBody extends RequestBody{
    private final File file;

    final MultipartUploadRequest request;

    FileRequestBody(MultipartUploadRequest request, File file){
        this.request = request;
        this.file = file;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        FileInputStream is = new FileInputStream(file);
        // Copies in 2048-byte chunks and flushes each one; for example, a 5000-byte file reports
        // 2048, 4096 and 5000 against a total of 5000.
        byte[] buffer = new byte[2048];
        int uploaded = 0;
        int len;
        try {
            while((len = is.read(buffer))>0){
                sink.outputStream().write(buffer, 0, len);
                sink.outputStream().flush();
                uploaded += len;
                request.listener.onProgress(request,contentLength(),uploaded);
            }
        } finally {
            // Closes the file stream even if writing or the listener throws.
            is.close();
        }
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/jpeg");
    }

    @Override
    public long contentLength() {
        return file.length();
    }


}
