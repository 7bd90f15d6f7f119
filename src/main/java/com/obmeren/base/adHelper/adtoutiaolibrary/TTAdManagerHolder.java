/*
 * Initialises the ad SDK lazily and at most once per process. get() runs init with the application
 * context before returning the manager, and the synchronized sInit check turns repeated or
 * concurrent init calls into no-ops.
 */
package com.obmeren.base.adHelper.adtoutiaolibrary;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmeren.base.app.SDAppLication;

/**
 * 穿山甲SDK初始化与 TTAdManager 获取
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        init(SDAppLication.getAppContext());
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_CSJ_APP_ID").build());
            sInit = true;
        }
    }
}
