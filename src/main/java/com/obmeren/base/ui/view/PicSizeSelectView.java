/*
 * Draws four evenly spaced dots on a horizontal line, with the selected dot larger and in the
 * theme colour. Releasing a touch maps its x position to a slot, selects that slot and notifies
 * PicSizeBack. setSelectDot changes the selection without a callback.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obmeren.base.R;

/**
 * 图片尺寸档位：一条线上四个点，点击选中一档并回调 PicSizeBack
 */
public class PicSizeSelectView extends View {

    private static final int COUNT = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to 0, the first dot.
     */
    private int mSelectDot;
    private PicSizeBack mPicSizeBack;

    public PicSizeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4);
    }

    public void setPicSizeBack(PicSizeBack picSizeBack) {
        this.mPicSizeBack = picSizeBack;
    }

    public void setSelectDot(int index) {
        this.mSelectDot = index;
        invalidate();
    }

    /**
     * The width is split into COUNT equal slots with a dot at each slot's centre; at width 400 the
     * step is 100 and the dots sit at 50, 150, 250 and 350.
     */
    private float dotX(int index) {
        float step = getWidth() / (float) COUNT;
        return step * index + step / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // The radius is a sixth of the height, and the selected dot is 1.5 times that, a quarter
        // of the height.
        float radius = getHeight() / 6f;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.textGrayColor));
        canvas.drawLine(dotX(0), y, dotX(COUNT - 1), y, mPaint);
        for (int i = 0; i < COUNT; i++) {
            mPaint.setColor(ContextCompat.getColor(getContext(), i == mSelectDot ? R.color.themeColor : R.color.textGrayColor));
            canvas.drawCircle(dotX(i), y, i == mSelectDot ? radius * 1.5f : radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // x divided by the slot width, truncated and clamped to 0..3. At width 400, x=399
            // gives 3, and a release left or right of the view clamps to 0 or 3.
            int index = Math.min(COUNT - 1, Math.max(0, (int) (event.getX() / (getWidth() / (float) COUNT))));
            setSelectDot(index);
            if (mPicSizeBack != null) {
                mPicSizeBack.picSizeLevelBack(index);
            }
        }
        // Returning true keeps the rest of the gesture, including ACTION_UP. The callback fires
        // even when the same dot is chosen again.
        return true;
    }

    public interface PicSizeBack {
        void picSizeLevelBack(int index);
    }
}
