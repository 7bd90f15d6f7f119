/*
 * Formats a millisecond timestamp as a compact local date-time, and counts whole days elapsed
 * since one.
 */
package com.obmeren.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** 分享文件名用的时间，如 20240101123059 */
    public static String stampToStr_Second_toShare(long stamp) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(stamp));
    }

    /** 毫秒时间戳字符串到现在过了几天 */
    public static int DateDifference(String stamp) {
        // Integer division truncates, so 36 hours elapsed gives 1; a non-numeric stamp throws
        // NumberFormatException.
        return (int) ((System.currentTimeMillis() - Long.parseLong(stamp)) / (24L * 60 * 60 * 1000));
    }
}
