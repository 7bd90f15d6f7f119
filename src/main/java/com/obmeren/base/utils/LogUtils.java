/*
 * Error-level logging gated by AppConverter.showLog(); the "" + msg turns a null message into the
 * text "null".
 */
package com.obmeren.base.utils;

import android.util.Log;

import com.obmeren.base.converter.AppConverter;

/**
 * 日志，应用配置 showLog() 为真时输出
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        if (AppConverter.showLog()) {
            Log.e(tag, "" + msg);
        }
    }
}
