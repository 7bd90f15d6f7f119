/*
 * Draws watermark text onto images in two ways: one line of the app's watermark text in the
 * bottom-right corner, or a semi-transparent pattern of caller lines tiled diagonally over the
 * whole picture. Both file methods decode the source, copy it to a mutable ARGB_8888 bitmap, draw
 * on it, save a JPEG at quality 90 into the temp directory and free the bitmaps. A source that
 * fails to decode makes them return the source path unchanged. The eagerly created INSTANCE holds
 * no state.
 */
package com.obmeren.base.helper.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.FileUtils;

/**
 * 水印：图片上的系统水印文字，以及铺满整页的自定义水印文字
 */
public class WatermarkHelper {
    private static final WatermarkHelper INSTANCE = new WatermarkHelper();

    public static WatermarkHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 在图片右下角写上应用的水印文字，另存到临时目录，返回新图路径；图片读不出时返回原路径
     */
    public String imgSystemWater(String name, String srcPath) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            return srcPath;
        }
        // Canvas needs a mutable bitmap and a decoded one may be immutable, so the pixels are
        // copied before any drawing.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        BitmapUtils.destroyBitmap(src);
        // Text size scales with width with a 12 px floor: a 1200 px wide image gets 1200/24 = 50
        // px, while anything narrower than 288 px is held at 12 px.
        Paint paint = createPaint(Math.max(bitmap.getWidth() / 24f, 12f));
        paint.setTextAlign(Paint.Align.RIGHT);
        // With right alignment, x marks the right edge of the text; the text is inset by half its
        // size from both the right and the bottom borders.
        new Canvas(bitmap).drawText(AppConverter.getTextWater(), bitmap.getWidth() - paint.getTextSize() / 2,
                bitmap.getHeight() - paint.getTextSize() / 2, paint);
        String path = FileUtils.getMinuteTempFile() + name + ".jpg";
        FileUtils.saveImgBitmapToPath(bitmap, path, 90);
        BitmapUtils.destroyBitmap(bitmap);
        return path;
    }

    /**
     * 图片铺满水印文字，另存到临时目录，返回新图路径；图片读不出时返回原路径
     */
    public String imgPicWater(String srcPath, String waterMark) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            return srcPath;
        }
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap water = bitmapPicWater(bitmap.getWidth(), bitmap.getHeight(), waterMark);
        new Canvas(bitmap).drawBitmap(water, 0, 0, null);
        // nanoTime gives each output file a distinct name.
        String path = FileUtils.getMinuteTempFile() + System.nanoTime() + ".jpg";
        FileUtils.saveImgBitmapToPath(bitmap, path, 90);
        BitmapUtils.destroyBitmap(src);
        BitmapUtils.destroyBitmap(water);
        BitmapUtils.destroyBitmap(bitmap);
        return path;
    }

    /**
     * 透明底的水印图：水印文字斜着铺满 width * height
     */
    public Bitmap bitmapPicWater(int width, int height, String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Text size is width/20 with a 12 px floor; for example, a 1000 px wide canvas gets 50 px.
        Paint paint = createPaint(Math.max(width / 20f, 12f));
        // Rotating the canvas by -30 degrees about its centre slants every line drawn afterwards.
        canvas.rotate(-30, width / 2f, height / 2f);
        // Each block of lines repeats every (lines + 3) text sizes; with 2 lines at 50 px, the
        // step is 250 px.
        float step = paint.getTextSize() * (lines.length + 3);
        // y runs from -height to 2*height and each line is drawn at two x offsets, so the rows
        // extend past the canvas and still reach its corners after rotation.
        for (float y = -height; y < height * 2; y += step) {
            for (int i = 0; i < lines.length; i++) {
                // Lines inside one block are spaced 1.2 text sizes apart.
                canvas.drawText(lines[i], -width / 2f, y + i * paint.getTextSize() * 1.2f, paint);
                canvas.drawText(lines[i], width / 2f, y + i * paint.getTextSize() * 1.2f, paint);
            }
        }
        return bitmap;
    }

    private Paint createPaint(float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Grey at alpha 120 of 255, which is roughly half transparent.
        paint.setColor(Color.argb(120, 128, 128, 128));
        paint.setTextSize(textSize);
        return paint;
    }
}
