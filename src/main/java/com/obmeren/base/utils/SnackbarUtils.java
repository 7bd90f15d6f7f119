/*
 * Helpers that edit a Snackbar's view tree directly: one inserts an extra inflated layout, and the
 * other sets the text and click handler of a button inside it.
 */
package com.obmeren.base.utils;

import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class SnackbarUtils {

    /**
     * 向Snackbar中添加view
     *
     * @param mSnackbar
     * @param layoutId
     * @param index     新加布局在Snackbar中的位置
     */
    public static void SnackbarAddView(Snackbar mSnackbar, int layoutId, int index) {

        View snackbarview = mSnackbar.getView();
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbarview;
        // The layout is inflated with a null parent, so its root's own layout params are dropped
        // and the WRAP_CONTENT, right-gravity params below apply instead. index picks its slot
        // among the SnackbarLayout's children.
        View addview = LayoutInflater.from(snackbarview.getContext()).inflate(layoutId, null);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(  FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.RIGHT;
        snackbarLayout.addView(addview, index, p);

    }


    /**
     * 设置Action
     * @param mSnackbar Snackbar
     * @param viewId 哪个View
     * @param title
     * @param listener 点击事件
     */
    public static void SetAction(Snackbar mSnackbar, int viewId, String title, View.OnClickListener listener){
        View  snackbarview = mSnackbar.getView();
        if (snackbarview != null) {
            ((Button) snackbarview.findViewById(viewId)).setText(title);
            snackbarview.findViewById(viewId).setOnClickListener(listener);
        }
    }
}
