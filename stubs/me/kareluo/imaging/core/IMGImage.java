// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.core.sticker.IMGSticker;

/**
 * The edited image: the bitmap, its doodle and mosaic strokes and the stickers over it.
 */
public class IMGImage {
    private Bitmap mBitmap;
    private Bitmap mMosaic;
    private List<IMGPath> mDoodles = new ArrayList<>();
    private List<IMGPath> mMosaics = new ArrayList<>();
    private List<IMGSticker> mBackStickers = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IMGImage() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mMosaic = null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public List<IMGPath> getDoodles() {
        return mDoodles;
    }

    public void setDoodles(List<IMGPath> doodles) {
        mDoodles = doodles;
    }

    public List<IMGPath> getMosaics() {
        return mMosaics;
    }

    public void setMosaics(List<IMGPath> mosaics) {
        mMosaics = mosaics;
    }

    public List<IMGSticker> getBackStickers() {
        return mBackStickers;
    }

    public void setBackStickers(List<IMGSticker> backStickers) {
        mBackStickers = backStickers;
    }

    /**
     * Draws, in image pixels, the bitmap (if asked) then the mosaic and doodle strokes.
     */
    public void draw(Canvas canvas, boolean withBitmap, IMGPath extra, boolean extraMosaic) {
        // This stub applies no clip frame and no rotation when drawing, whereas the library's
        // IMGImage supports both.
        if (mBitmap == null) {
            return;
        }
        if (withBitmap) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        for (IMGPath path : mMosaics) {
            drawMosaic(canvas, path);
        }
        if (extra != null && extraMosaic) {
            drawMosaic(canvas, extra);
        }
        mPaint.setShader(null);
        for (IMGPath path : mDoodles) {
            drawDoodle(canvas, path);
        }
        if (extra != null && !extraMosaic) {
            drawDoodle(canvas, extra);
        }
    }

    private void drawDoodle(Canvas canvas, IMGPath path) {
        mPaint.setColor(path.color);
        mPaint.setStrokeWidth(path.width);
        canvas.drawPath(path.path, mPaint);
    }

    private void drawMosaic(Canvas canvas, IMGPath path) {
        if (mMosaic == null) {
            // blocks of 1/48 of the longer side, scaled back up without filtering
            int block = Math.max(1, Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 48);
            Bitmap small = Bitmap.createScaledBitmap(mBitmap, Math.max(1, mBitmap.getWidth() / block), Math.max(1, mBitmap.getHeight() / block), false);
            mMosaic = Bitmap.createScaledBitmap(small, mBitmap.getWidth(), mBitmap.getHeight(), false);
        }
        mPaint.setShader(new BitmapShader(mMosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mPaint.setColor(0xFF000000);
        mPaint.setStrokeWidth(path.width);
        canvas.drawPath(path.path, mPaint);
        mPaint.setShader(null);
    }
}
