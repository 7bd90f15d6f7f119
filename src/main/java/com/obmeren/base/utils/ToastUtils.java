/*
 * Shows a short toast with the application context, moving to the main thread first when called
 * from any other thread.
 */
package com.obmeren.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obmeren.base.app.SDAppLication;

/**
 * 提示，可在任意线程调用
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showNormal(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(SDAppLication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // Re-enters showNormal on the main thread, where the first branch then shows the
            // toast.
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNormal(msg);
                }
            });
        }
    }
}
