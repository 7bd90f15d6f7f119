// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import me.kareluo.imaging.core.IMGImage;
import me.kareluo.imaging.core.IMGMode;
import me.kareluo.imaging.core.IMGPath;
import me.kareluo.imaging.core.IMGText;
import me.kareluo.imaging.core.sticker.IMGSticker;
import me.kareluo.imaging.core.sticker.IMGStickerPortrait;

/**
 * Shows an image fitted to the view; doodle and mosaic strokes are drawn on it by touch, and
 * image and text stickers are laid over it. saveBitmap draws everything at the image's size.
 */
public class IMGView extends FrameLayout {
    private final IMGImage mImage = new IMGImage();
    private IMGMode mMode = IMGMode.NONE;
    private int mPenColor = Color.RED;
    private IMGPath mPen;
    private IMGStickerView mShowing;
    private IMGStickerPortrait.Callback mCallback;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImage.setBitmap(bitmap);
        invalidate();
    }

    public IMGImage getImage() {
        return mImage;
    }

    public void setCallback(IMGStickerPortrait.Callback callback) {
        mCallback = callback;
    }

    public void setMode(IMGMode mode) {
        mMode = mode;
    }

    public IMGMode getMode() {
        return mMode;
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void undoDoodle() {
        if (!mImage.getDoodles().isEmpty()) {
            mImage.getDoodles().remove(mImage.getDoodles().size() - 1);
            invalidate();
        }
    }

    public void undoMosaic() {
        if (!mImage.getMosaics().isEmpty()) {
            mImage.getMosaics().remove(mImage.getMosaics().size() - 1);
            invalidate();
        }
    }

    /**
     * Adds the image at path as a sticker a third of the view wide, centred; tag is kept on the
     * sticker view.
     */
    public void addStickerImage(String path, Object tag) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        int width = Math.max(getWidth(), 300) / 3;
        IMGStickerImageView sticker = new IMGStickerImageView(getContext(), width, width * bitmap.getHeight() / bitmap.getWidth());
        sticker.getImageView().setImageBitmap(bitmap);
        sticker.setTag(tag);
        addSticker(sticker);
    }

    public void addStickerText(IMGText text) {
        addSticker(new IMGStickerTextView(getContext(), text));
    }

    private void addSticker(IMGStickerView sticker) {
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mImage.getBackStickers().add(sticker);
        selectSticker(sticker);
    }

    public boolean hasSticker() {
        return !mImage.getBackStickers().isEmpty();
    }

    void selectSticker(IMGStickerView sticker) {
        if (mShowing == sticker) {
            return;
        }
        dismissSticker();
        mShowing = sticker;
        sticker.setShowing(true);
        if (mCallback != null) {
            mCallback.onShowing(sticker);
        }
    }

    private void dismissSticker() {
        if (mShowing != null) {
            IMGStickerView sticker = mShowing;
            mShowing = null;
            sticker.setShowing(false);
            if (mCallback != null) {
                mCallback.onDismiss(sticker);
            }
        }
    }

    void removeSticker(IMGStickerView sticker) {
        if (mCallback == null || !mCallback.onRemove(sticker)) {
            if (mShowing == sticker) {
                mShowing = null;
            }
            removeView(sticker);
            mImage.getBackStickers().remove(sticker);
        }
    }

    /**
     * Image pixels to view pixels: the image fitted and centred in the view.
     */
    private Matrix imageMatrix() {
        Matrix matrix = new Matrix();
        Bitmap bitmap = mImage.getBitmap();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(imageMatrix());
        mImage.draw(canvas, true, mPen, mMode == IMGMode.MOSAIC);
        canvas.restore();
    }

    /**
     * Only one-finger strokes are handled here, whereas the library's IMGView also zooms and pans
     * the image with two-finger gestures, so the fit computed by imageMatrix never changes in this
     * stub.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == IMGMode.NONE || mImage.getBitmap() == null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dismissSticker();
            }
            return true;
        }
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int size = Math.max(mImage.getBitmap().getWidth(), mImage.getBitmap().getHeight());
                mPen = new IMGPath(mPenColor, mMode == IMGMode.MOSAIC ? size / 20f : Math.max(3f, size / 150f));
                mPen.getPath().moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPen != null) {
                    mPen.getPath().lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPen != null) {
                    mPen.getPath().lineTo(point[0], point[1]);
                    (mMode == IMGMode.MOSAIC ? mImage.getMosaics() : mImage.getDoodles()).add(mPen);
                    mPen = null;
                }
                break;
            default:
                mPen = null;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The image at its own size with the strokes and stickers drawn on it; without the image,
     * only the marks on a transparent bitmap.
     */
    public Bitmap saveBitmap(boolean withImage) {
        Bitmap bitmap = mImage.getBitmap();
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        mImage.draw(canvas, withImage, null, false);
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        canvas.concat(inverse);
        for (IMGSticker sticker : mImage.getBackStickers()) {
            IMGStickerView stickerView = (IMGStickerView) sticker;
            View content = stickerView.getContentView();
            canvas.save();
            canvas.translate(stickerView.getX() + content.getLeft(), stickerView.getY() + content.getTop());
            content.draw(canvas);
            canvas.restore();
        }
        return result;
    }

    public IMGStatusHolder getStatus() {
        return new IMGStatusHolder(mImage.getDoodles(), mImage.getMosaics(), mImage.getBackStickers());
    }

    /**
     * Puts back the strokes and stickers of a status; null leaves the image as it is.
     */
    public void resetStatus(IMGStatusHolder status) {
        if (status == null) {
            return;
        }
        mImage.setDoodles(status.doodles);
        mImage.setMosaics(status.mosaics);
        mImage.setBackStickers(status.stickers);
        mShowing = null;
        removeAllViews();
        for (IMGSticker sticker : status.stickers) {
            ((IMGStickerView) sticker).setShowing(false);
            addView((View) sticker);
        }
        invalidate();
    }

    /**
     * Back to no tool, with no sticker selected.
     */
    public void reset() {
        mMode = IMGMode.NONE;
        mPen = null;
        dismissSticker();
    }
}
