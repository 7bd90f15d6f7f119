/*
 * An ImageView driven by two matrices. The base matrix fits the drawable centered in the view, and
 * the supplementary matrix holds the user's zoom and pan. Pinch, drag and double-tap change the
 * supplementary matrix. applyMatrix then shifts it so the image fills the view or stays centered,
 * and sets base followed by supplement as the image matrix. A new image or a size change resets
 * both.
 */
package com.obmeren.base.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大 / 还原；图片居中适配，缩放 1~3 倍
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Upper limit on the user's zoom over the fitted size; the lower limit is 1.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Fit-center mapping from drawable pixels to the view, rebuilt only in resetMatrix.
     */
    private Matrix mBaseMatrix;
    private Matrix mSuppMatrix;
    /**
     * Reused as the combined matrix handed to setImageMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getSuppScale();
                // Limits each step so the total stays between 1 and 3; at 2.5x, a pinch factor of
                // 1.5 is cut to 1.2.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to move the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to the fit; at 1, the image doubles around the tap
                // point.
                if (getSuppScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only single taps confirmed as not part of a double tap count as clicks.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // Scroll and double-tap detection pause during a pinch, so a pinch does not also pan.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // The parent may intercept touches only at fit scale; when zoomed in, drags stay with this
        // view.
        getParent().requestDisallowInterceptTouchEvent(getSuppScale() > 1f);
        return true;
    }

    private float getSuppScale() {
        mSuppMatrix.getValues(mValues);
        // Only the x scale is read, which is enough because every scale here is applied equally on
        // both axes.
        return mValues[Matrix.MSCALE_X];
    }

    /** 图片按 fitCenter 放进视图，清掉缩放拖动 */
    private void resetMatrix() {
        // 父类构造时会先设置图片，这时还没有矩阵
        if (mSuppMatrix == null) {
            return;
        }
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        // Before layout the size is 0, so the base stays identity; onSizeChanged resets again once
        // a size exists.
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** 放大后不留空边，不比视图大时居中 */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            // Finds where the combined matrix puts the image, then adds a correcting shift to the
            // supplementary matrix.
            mSuppMatrix.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
        }
        // Rebuilt after the correction so the matrix that is set includes the shift.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float fix(float start, float end, int size) {
        // An image no larger than the view is centered; with size 1000 and an image spanning
        // 100..700, (1000-600)/2-100 = 100 moves it to 200..800.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A larger image with a gap at the start is moved back to 0, and one with a gap at the end
        // is moved so it reaches the edge; otherwise no shift.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
