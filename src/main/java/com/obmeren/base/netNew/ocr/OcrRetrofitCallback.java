/*
 * Adapts upload progress for a listener that needs the request number: each onLoading call is
 * forwarded with the httpIndex given at construction. The nested listener also declares success
 * and failure methods, which this class never calls.
 */
package com.obmeren.base.netNew.ocr;

import com.obmeren.base.netNew.fileUpload.FileRequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 把某次OCR上传的进度带上请求序号转给监听
 */
public class OcrRetrofitCallback implements FileRequestBody.RetrofitCallback {
    private int httpIndex;
    private OcrRetrofitListener listener;

    public OcrRetrofitCallback(int httpIndex, OcrRetrofitListener listener) {
        this.httpIndex = httpIndex;
        this.listener = listener;
    }

    @Override
    public void onLoading(long total, long progress) {
        // listener must be non-null, or the first progress chunk throws a NullPointerException
        // here.
        listener.onLoading(httpIndex, total, progress);
    }

    public interface OcrRetrofitListener {
        void onSuccess(int httpIndex, Call call, Response response);

        void onFailure(int httpIndex, Call call, Throwable t);

        void onLoading(int httpIndex, long total, long progress);
    }
}
