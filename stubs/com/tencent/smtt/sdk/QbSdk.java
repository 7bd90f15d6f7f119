package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for Tencent TBS (the served tbssdk 44286 no longer has TbsReaderView, and its X5 core
 * is downloaded at run time, which no machine here can do). There is no X5 core, so init reports
 * at once that the view side falls back to the system (onViewInitFinished(false)).
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void setDownloadWithoutWifi(boolean withoutWifi) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void setTbsListener(TbsListener listener) {
    }
}
