package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng push's PushAgent (the served SDK fails the JVM's verifier under Robolectric
 * and reaches Umeng's cloud). This host has no push service: registration fails on the main thread
 * as it does on such a device, and no notification ever arrives, so the settings below are only kept.
 */
public class PushAgent {
    private static PushAgent sInstance;

    private String mResourcePackageName;
    private UmengNotificationClickHandler mClickHandler;
    private int mDisplayNotificationNumber;
    private boolean mNotificationOnForeground;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setResourcePackageName(String packageName) {
        mResourcePackageName = packageName;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public void setDisplayNotificationNumber(int number) {
        mDisplayNotificationNumber = number;
    }

    public void setNotificaitonOnForeground(boolean show) {
        mNotificationOnForeground = show;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service on this device");
            }
        });
    }

    /** Marks the app's start for push statistics, which go nowhere here. */
    public void onAppStart() {
    }
}
