package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent TBS's core download listener (see QbSdk): nothing is ever downloaded.
 */
public interface TbsListener {
    void onDownloadFinish(int stateCode);

    void onInstallFinish(int stateCode);

    void onDownloadProgress(int progress);
}
