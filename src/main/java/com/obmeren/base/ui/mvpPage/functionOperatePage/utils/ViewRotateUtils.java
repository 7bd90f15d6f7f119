/*
 * Rotates a view by a number of degrees on top of its current rotation and rescales it evenly so
 * that a quarter-turned view's height matches its parent's width, while half and full turns reset
 * the scale to 1.
 */
package com.obmeren.base.ui.mvpPage.functionOperatePage.utils;

import android.view.View;

public class ViewRotateUtils {
    static public void rotate(View v, float dif){
        View p = (View) v.getParent();
        int rotate = (int) (v.getRotation() + dif);
        // Java's % keeps the sign, so -90 plus -180 stays -270 and 450 becomes 90; angles that are
        // not multiples of 90 fall to default and keep scale 1.
        rotate %= 360;
        float scale = 1;
        switch (rotate) {
            case 0:
                scale = 1;
                break;

            case -180:
                scale = 1;
                break;

            case 180:
                scale = 1;
                break;
            case 90:
                // Example: a parent width of 1080 and a view height of 1440 give a scale of 0.75.
                scale = p.getWidth() * 1.f / v.getHeight();
                break;

            case -90:
                scale = p.getWidth() * 1.f / v.getHeight();
                break;
            case -270:
                scale = p.getWidth() * 1.f / v.getHeight();
                break;

            case 270:
                scale = p.getWidth() * 1.f / v.getHeight();
                break;

            default:
                break;
        }
        v.setRotation(rotate);
        v.setScaleY(scale);
        v.setScaleX(scale);
    }
}
