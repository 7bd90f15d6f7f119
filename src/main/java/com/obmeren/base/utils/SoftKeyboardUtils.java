/*
 * Decides whether the soft keyboard is up by comparing the root view's bottom with its window's
 * visible frame, and hides the keyboard through the input method manager.
 */
package com.obmeren.base.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    /** 根布局可见区域比整屏矮出 100dp 以上时认为键盘在显示 */
    public static boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // This is the number of pixels of the root view hidden below the visible frame. At density
        // 3 the threshold below is 300 px, so a difference of 800 counts as shown and 0 does not.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * rootView.getResources().getDisplayMetrics().density;
    }

    public static void hideSoftKeyboard(InputMethodManager imm, View view) {
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
