/*
 * Draws a four-corner crop outline over a FIT_CENTER image and lets the user drag the corners. The
 * points are kept in the drawable's pixel coordinates. toView maps them through the image matrix
 * plus padding for drawing and hit testing. A drag maps the touch back through the inverted matrix
 * and clamps it to the image. setFullImgCrop needs the drawable already set, because full-image
 * corners come from its intrinsic size.
 */
package com.obmeren.base.view.cropImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obmeren.base.model.TempPoint;

/**
 * 裁剪框：拖动四个角，点为图片像素坐标，顺序 左上、右上、右下、左下。
 * 拖动直接修改传入的点
 */
public class CropImageView extends ImageView {
    /**
     * Only the first four entries are drawn or dragged; when null, nothing is drawn and touches go
     * to ImageView.
     */
    private TempPoint[] mPoints;
    /**
     * Index of the corner being dragged, or -1 when no drag is active.
     */
    private int mDragIndex = -1;
    /**
     * 24dp: a touch must land within this distance of a corner to grab it, and corner dots use
     * half of it as their radius.
     */
    private final float mTouchRadius;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float[] mXY = new float[2];

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mLinePaint.setColor(Color.parseColor("#1E9AFF"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mPointPaint.setColor(Color.parseColor("#1E9AFF"));
    }

    /**
     * 为空时全选
     */
    public void setCropPoints(TempPoint[] points) {
        // Fewer than four points cannot form the outline, so the whole image is used instead.
        if (points == null || points.length < 4) {
            setFullImgCrop();
            return;
        }
        mPoints = points;
        invalidate();
    }

    public void setFullImgCrop() {
        Drawable d = getDrawable();
        if (d == null) {
            mPoints = null;
        } else {
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            // For a 1000x800 drawable this gives (0,0), (1000,0), (1000,800), (0,800).
            mPoints = new TempPoint[]{new TempPoint(0, 0), new TempPoint(w, 0), new TempPoint(w, h), new TempPoint(0, h)};
        }
        invalidate();
    }

    public TempPoint[] getCropPoints() {
        return mPoints;
    }

    /** 图片坐标 -> 视图坐标 */
    private float[] toView(TempPoint p) {
        mXY[0] = p.x;
        mXY[1] = p.y;
        // The image matrix maps drawable pixels into the content area; padding is added afterwards
        // because the matrix does not include it.
        getImageMatrix().mapPoints(mXY);
        mXY[0] += getPaddingLeft();
        mXY[1] += getPaddingTop();
        // mXY is reused and returned, so the result is valid only until the next toView call.
        return mXY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints == null || getDrawable() == null) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < 4; i++) {
            float[] xy = toView(mPoints[i]);
            if (i == 0) {
                mPath.moveTo(xy[0], xy[1]);
            } else {
                mPath.lineTo(xy[0], xy[1]);
            }
            // Dots are drawn inside the loop and the outline after it, so the outline lies on top
            // of the dots.
            canvas.drawCircle(xy[0], xy[1], mTouchRadius / 2, mPointPaint);
        }
        mPath.close();
        canvas.drawPath(mPath, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPoints == null || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragIndex = -1;
                // Starting at the touch radius keeps only corners in reach, and a closer one
                // replaces an earlier match; with radius 24, distances 30, 10 and 20 pick the
                // second corner.
                float min = mTouchRadius;
                for (int i = 0; i < 4; i++) {
                    float[] xy = toView(mPoints[i]);
                    float d = (float) Math.hypot(xy[0] - event.getX(), xy[1] - event.getY());
                    if (d <= min) {
                        min = d;
                        mDragIndex = i;
                    }
                }
                if (mDragIndex >= 0 && getParent() != null) {
                    // 拖角时不让外层（如 ViewPager）拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false when no corner is hit leaves the rest of this gesture to other
                // handlers.
                return mDragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragIndex < 0) {
                    return false;
                }
                // The touch goes back to image pixels: padding is removed first, then the inverse
                // matrix is applied.
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                mXY[0] = event.getX() - getPaddingLeft();
                mXY[1] = event.getY() - getPaddingTop();
                inverse.mapPoints(mXY);
                Drawable d = getDrawable();
                // The value is clamped to the image bounds and rounded, so dragging past an edge
                // pins the corner; an x of -15 becomes 0.
                mPoints[mDragIndex].x = Math.round(Math.max(0, Math.min(d.getIntrinsicWidth(), mXY[0])));
                mPoints[mDragIndex].y = Math.round(Math.max(0, Math.min(d.getIntrinsicHeight(), mXY[1])));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragIndex = -1;
                return true;
            default:
                return true;
        }
    }
}
