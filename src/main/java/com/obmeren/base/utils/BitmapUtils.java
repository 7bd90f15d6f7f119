/*
 * Image helpers that read EXIF rotation, read image size without decoding pixels, and build or
 * clamp the eight-int corner array (x, y for top-left, top-right, bottom-right, bottom-left).
 * getScanBoundF expects its bound argument in the layout returned by getImageSizeBound, taking the
 * width and height from slots 4 and 5.
 */
package com.obmeren.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

    public static void destroyBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so calling it twice on one bitmap does nothing
        // the second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** 图片 EXIF 记录的旋转角度 */
    public static int getSystemRotate(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flipped and transposed EXIF orientations fall to the default branch and count as 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtils.e("BitmapUtils", "getSystemRotate: " + e);
            return 0;
        }
    }

    /** 整图四角：左上、右上、右下、左下，x、y 依次排列 */
    public static int[] getImageSizeBound(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile returns no bitmap and just fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return bound(options.outWidth, options.outHeight);
    }

    public static int[] getImageSizeBound(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bound(options.outWidth, options.outHeight);
    }

    /** 识别出的四角限制在整图之内；没有识别结果时用整图四角 */
    public static int[] getScanBoundF(int[] bound, int[] corners) {
        if (corners == null || corners.length < 8) {
            return bound;
        }
        int[] result = new int[8];
        for (int i = 0; i < 8; i++) {
            // Even indices are x values and clamp to [0, width]; odd indices are y values and
            // clamp to [0, height]. For example, with width 100, x 120 becomes 100 and x -5
            // becomes 0.
            int max = i % 2 == 0 ? bound[4] : bound[5];
            result[i] = Math.max(0, Math.min(max, corners[i]));
        }
        return result;
    }

    private static int[] bound(int w, int h) {
        return new int[]{0, 0, w, 0, w, h, 0, h};
    }
}
