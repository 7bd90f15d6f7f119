/*
 * Debounces clicks app-wide with one static timestamp shared by every caller.
 */
package com.obmeren.base.utils;

/**
 * 防止连续点击
 */
public class ClickSpeedUtils {

    private static long lastClickTime;

    /** 距上次点击不足 ms 毫秒时为真 */
    public static synchronized boolean isFastDoubleClick(int ms) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < ms) {
            return true;
        }
        // Only accepted clicks move the timestamp. With ms 500, clicks at 0, 300 and 600 return
        // false, true and false.
        lastClickTime = time;
        return false;
    }
}
