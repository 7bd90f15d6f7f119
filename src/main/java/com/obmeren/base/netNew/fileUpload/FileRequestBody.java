/*
 * Wraps an OkHttp RequestBody so that uploads report progress. writeTo wraps the outgoing sink in
 * a ForwardingSink that counts bytes and calls the callback after each chunk, then streams the
 * inner body through it. Content type and length come straight from the wrapped body.
 */
package com.obmeren.base.netNew.fileUpload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传文件的请求体，写出时通过RetrofitCallback报告进度
 */
public class FileRequestBody extends RequestBody {
    private final RequestBody mRequestBody;
    private final RetrofitCallback mCallback;

    public FileRequestBody(RequestBody requestBody, RetrofitCallback callback) {
        mRequestBody = requestBody;
        mCallback = callback;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // total is read once; if the inner body reports an unknown length of -1, every progress
        // call receives total -1.
        final long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are passed on before they are counted, so progress reflects data already
                // handed to the real sink.
                super.write(source, byteCount);
                written += byteCount;
                // A null callback is allowed; the body then uploads without reporting progress.
                if (mCallback != null) {
                    mCallback.onLoading(total, written);
                }
            }
        });
        mRequestBody.writeTo(progressSink);
        // The wrapper buffer must be flushed, or the last bytes would stay in it and never reach
        // the request sink.
        progressSink.flush();
    }

    /**
     * 上传进度
     */
    public interface RetrofitCallback {
        void onLoading(long total, long progress);
    }
}
