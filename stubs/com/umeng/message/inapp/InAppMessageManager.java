package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Umeng push's in-app messages. Card messages come from Umeng's cloud, which this
 * host has no way to reach, so there is never a card to show and nothing to close.
 */
public class InAppMessageManager {
    private static InAppMessageManager sInstance;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InAppMessageManager();
        }
        return sInstance;
    }

    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
    }
}
