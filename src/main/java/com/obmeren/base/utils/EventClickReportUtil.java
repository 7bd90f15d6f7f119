/*
 * Eager singleton whose report only logs "page:event" through LogUtils, so nothing appears unless
 * logging is enabled.
 */
package com.obmeren.base.utils;

/**
 * 点击事件记录（页面名, 事件名）
 */
public class EventClickReportUtil {

    private static final EventClickReportUtil sInstance = new EventClickReportUtil();

    public static EventClickReportUtil getInstance() {
        return sInstance;
    }

    public void report(String page, String event) {
        LogUtils.e("EventClickReport", page + ":" + event);
    }
}
