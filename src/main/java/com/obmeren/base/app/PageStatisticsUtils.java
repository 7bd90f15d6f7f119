/*
 * Reports at most one page open per calendar day: the day is kept in SharedPreferences and
 * compared on each checkLast call.
 */
package com.obmeren.base.app;

import android.app.Activity;

import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.SharedPreferencesHelper;

import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * 页面统计：每天首次进入时上报一次打开记录
 */
public class PageStatisticsUtils {

    private static final String SP_LAST_DAY = "PageStatistics_last_day";
    private static final PageStatisticsUtils INSTANCE = new PageStatisticsUtils();

    public static PageStatisticsUtils getInstance() {
        return INSTANCE;
    }

    /** 与上次上报不在同一天时上报本次打开的页面 */
    public void checkLast(Activity activity) {
        // Day key in the device's default time zone, formatted yyyy-MM-dd; a plain string compare
        // against the stored key decides whether today was already reported.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.equals(SharedPreferencesHelper.getInstance().get(SP_LAST_DAY, ""))) {
            return;
        }
        // Stored before the upload starts, so the first page checked each day is the only one
        // sent, whether or not the upload succeeds; the observer ignores every result.
        SharedPreferencesHelper.getInstance().put(SP_LAST_DAY, today);
        AppConverter.getBasicSubscribe().pageStatisticsUpload(activity.getClass().getSimpleName(), today,
                new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
