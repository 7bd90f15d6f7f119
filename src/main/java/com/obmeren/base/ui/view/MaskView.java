/*
 * Covers the view with a translucent black mask except for a centred band. The band is horizontal
 * when mOritation is 0 and vertical otherwise, and its thickness is RECT_RATIO of the other
 * dimension.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拼拍遮罩：中间留一条横向的拍摄区（横屏时为竖向），其余变暗
 */
public class MaskView extends View {
    /** 拍摄区短边与长边之比 */
    private static final float RECT_RATIO = 0.5f;

    private final Paint mMaskPaint = new Paint();
    private final RectF mRect = new RectF();
    /**
     * 0 means portrait; any other value is drawn as landscape.
     */
    private int mOritation = 0;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black with alpha 0x99, about 60% opacity.
        mMaskPaint.setColor(0x99000000);
    }

    /**
     * @param oritation 0 竖屏，1 横屏
     */
    public void setOritationAndrDraw(int oritation, boolean draw) {
        mOritation = oritation;
        if (draw) {
            invalidate();
        }
    }

    public float getRectRatio() {
        return RECT_RATIO;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (mOritation == 0) {
            // Example: with w = 1080 the band is 540 tall and runs from (h-540)/2 to (h+540)/2.
            float band = w * RECT_RATIO;
            mRect.set(0, (h - band) / 2, w, (h + band) / 2);
        } else {
            float band = h * RECT_RATIO;
            mRect.set((w - band) / 2, 0, (w + band) / 2, h);
        }
        // Four rectangles around the band leave it unpainted; in portrait the left and right ones
        // have zero width, and in landscape the top and bottom ones do.
        canvas.drawRect(0, 0, w, mRect.top, mMaskPaint);
        canvas.drawRect(0, mRect.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mRect.top, mRect.left, mRect.bottom, mMaskPaint);
        canvas.drawRect(mRect.right, mRect.top, w, mRect.bottom, mMaskPaint);
    }
}
