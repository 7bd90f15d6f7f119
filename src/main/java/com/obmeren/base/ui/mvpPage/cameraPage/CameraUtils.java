/*
 * Single helper that cuts a centred horizontal band out of a saved photo and writes it to a new
 * temporary JPEG.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.FileUtils;

public class CameraUtils {

    /**
     * 拼拍：照片已按拍摄方向转正，遮罩的拍摄区在照片上总是居中的横条（高 = 宽 × ratio），
     * 横屏拍摄（orientation 为 90、270）时也一样
     *
     * @return 裁出的横条图片路径，照片无效时为空
     */
    public static String puzzleClip(String path, int orientation, float ratio) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        // The band height is width times ratio, capped at the photo height. For example, a
        // 3000x4000 photo with ratio 0.5 gives 1500, and the top offset (4000-1500)/2 = 1250
        // centres the band.
        int bandHeight = Math.min(bitmap.getHeight(), Math.round(bitmap.getWidth() * ratio));
        Bitmap band = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bandHeight) / 2, bitmap.getWidth(), bandHeight);
        // nanoTime in the name keeps repeated clips apart.
        String dest = FileUtils.Path_Temp + System.nanoTime() + "_puzzle.jpg";
        FileUtils.saveImgBitmapToPath(band, dest, CompressorUtils.compressorQuality(path));
        BitmapUtils.destroyBitmap(band);
        BitmapUtils.destroyBitmap(bitmap);
        return dest;
    }
}
