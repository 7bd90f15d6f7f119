/*
 * Geometry helper for the puzzle page that tests a screen point against a view's on-screen bounds.
 */
package com.obmeren.base.ui.mvpPage.puzzlePage;

import android.view.View;

public class PuzzlePageUtils {

    /**
     * 屏幕坐标是否落在 view 上，边缘也算
     */
    public static boolean checkPointContain(View view, float x, float y) {
        int[] location = new int[2];
        // The view's position comes from getLocationOnScreen, so x and y must be screen
        // coordinates. For example, a view at (100, 200) sized 50 by 50 contains (150, 250) and
        // also (150, 200).
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getWidth() && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
