/*
 * Uploads a local file to object storage in two steps. initOnThread makes a blocking HTTP request
 * that exchanges the user's token for temporary credentials and builds the client. uploadToOss
 * then starts an asynchronous put, and its progress, result or failure go to the callback given to
 * initOnThread. The client, the callback and the running task are fields shared by these steps, so
 * a successful initOnThread must come first. cancelUpload stops the task in flight.
 */
package com.obmeren.base.helper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 阿里云OSS上传：用户的 token 向服务器换临时凭证（STS），再把文件传到 oss_endpoint 的 oss_bucket
 */
public class AliOssHelper {
    /**
     * Null until credentials arrive, and reset at the start of each initOnThread, so a failed init
     * leaves uploads disabled.
     */
    private OSSClient mOss;
    private UploadOssBack mUploadOssBack;
    /**
     * The last started upload. cancelUpload reads it, and so does the failure callback, to tell a
     * cancel from a real error.
     */
    private OSSAsyncTask<PutObjectResult> mTask;
    /**
     * Read from resources when the helper is constructed, so the application context must already
     * be available.
     */
    private final String mBucket = SDAppLication.getAppContext().getString(R.string.oss_bucket);

    public interface UploadOssBack {
        /**
         * @param fileUrl 文件在OSS上的地址
         */
        void onSuccess(String fileUrl);

        void onFailure(String msg);

        void onProgress(PutObjectRequest request, long currentSize, long totalSize);
    }

    /**
     * 取临时凭证要联网，须在子线程调用
     */
    public void initOnThread(String token, UploadOssBack uploadOssBack) {
        mUploadOssBack = uploadOssBack;
        mOss = null;
        try {
            // The token is URL-encoded into the query string. The response body is parsed as a
            // single JSON object.
            URL url = new URL(SDAppLication.getAppContext().getString(R.string.api_base_url) + "api/oss/sts_token?token="
                    + URLEncoder.encode(token, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            JsonObject json;
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                json = new JsonParser().parse(reader).getAsJsonObject();
            }
            // Any status other than 1000 is passed on with the server's msg text and leaves mOss
            // null.
            if (json.get("status").getAsInt() != 1000) {
                uploadOssBack.onFailure(json.get("msg").getAsString());
                return;
            }
            JsonObject sts = json.getAsJsonObject("result");
            ClientConfiguration configuration = new ClientConfiguration();
            // Path-style access puts the bucket name in the request path rather than in the host
            // name.
            configuration.setPathStyleAccessEnable(true);
            mOss = new OSSClient(SDAppLication.getAppContext(), SDAppLication.getAppContext().getString(R.string.oss_endpoint),
                    new OSSStsTokenCredentialProvider(sts.get("accessKeyId").getAsString(), sts.get("accessKeySecret").getAsString(),
                            sts.get("securityToken").getAsString()), configuration);
        } catch (Exception e) {
            // Any exception above ends here with one generic message: a network error, bad JSON or
            // a missing field. mOss then stays null.
            uploadOssBack.onFailure("上传失败，请检查网络");
        }
    }

    public void uploadToOss(final String objectKey, String localPath) {
        // Without a client from a successful init, the call does nothing and no callback fires.
        if (mOss == null) {
            return;
        }
        PutObjectRequest request = new PutObjectRequest(mBucket, objectKey, localPath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                mUploadOssBack.onProgress(request, currentSize, totalSize);
            }
        });
        mTask = mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The address given to onSuccess is built from the same bucket and object key used
                // for the put.
                mUploadOssBack.onSuccess(mOss.presignPublicObjectURL(mBucket, objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failure caused by cancelUpload is not reported. If mTask is still null when
                // the failure arrives, the failure is reported.
                if (mTask == null || !mTask.isCanceled()) {
                    mUploadOssBack.onFailure("上传失败，请稍候重试");
                }
            }
        });
    }

    public void cancelUpload() {
        // Only an unfinished task is cancelled. Its failure callback then stays silent because of
        // the isCanceled check.
        if (mTask != null && !mTask.isCompleted()) {
            mTask.cancel();
        }
    }
}
