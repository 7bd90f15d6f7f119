/*
 * Rotates a bitmap clockwise through a Matrix; for example, 90 degrees turns a 400x300 image into
 * a 300x400 one.
 */
package com.obmeren.base.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotateUtils {

    /** 顺时针旋转 degree 度，得到新图；角度为 360 的倍数时返回原图 */
    public static Bitmap adjustBitmapRotation(Bitmap bitmap, int degree) {
        // Null input and any multiple of 360, including 0 and -360, return the input instance
        // itself rather than a copy.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
