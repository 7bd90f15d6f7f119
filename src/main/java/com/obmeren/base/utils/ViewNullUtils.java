/*
 * Stops a view's running view animation and drops its click and touch listeners; a null view is
 * ignored.
 */
package com.obmeren.base.utils;

import android.view.View;

/**
 * 页面销毁时解除视图上的监听与动画
 */
public class ViewNullUtils {

    public static void nullView(View view) {
        if (view != null) {
            view.clearAnimation();
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }
    }
}
