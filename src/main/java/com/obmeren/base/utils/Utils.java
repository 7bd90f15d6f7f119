/*
 * Converts dp to whole pixels by display density; the +0.5 rounds, so 10 dp at density 2.75 gives
 * 28.
 */
package com.obmeren.base.utils;

import com.obmeren.base.app.SDAppLication;

public class Utils {

    public static int dip2px(float dpValue) {
        float scale = SDAppLication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
