/*
 * Downscales a bitmap to fit the configured picture size, then writes it as JPEG at a fixed
 * quality. It compares long side with long side, so the bitmap's orientation does not matter.
 */
package com.obmeren.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;

/**
 * 按设置的图片尺寸压缩保存
 */
public class CompressorUtils {

    private static final int QUALITY = 90;

    /** 保存 JPEG 用的质量 */
    public static int compressorQuality(String path) {
        // The path is ignored, so every file gets quality 90.
        return QUALITY;
    }

    /** 图片缩到设置的尺寸以内，存为 JPEG，返回路径 */
    public static String compressor_bitmap2destFile_jpg(Context context, Bitmap bitmap, String destPath) {
        GKConfigHolder.CustomSize size = GKConfigController.getInstance().getConfig().getPicSize();
        int maxLong = Math.max(size.getHeight(), size.getWidth());
        int maxShort = Math.min(size.getHeight(), size.getWidth());
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Capped at 1 so images are never enlarged. For example, a 1920x1080 limit and a 4000x3000
        // bitmap give min(0.48, 0.36) = 0.36, so the saved image is 1440x1080.
        float scale = Math.min(1f, Math.min((float) maxLong / longSide, (float) maxShort / shortSide));
        Bitmap out = bitmap;
        if (scale < 1f) {
            out = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        FileUtils.saveImgBitmapToPath(out, destPath, compressorQuality(destPath));
        // Only the scaled copy made here is recycled; the caller's bitmap stays usable.
        if (out != bitmap) {
            BitmapUtils.destroyBitmap(out);
        }
        return destPath;
    }
}
