/*
 * A text view that paints a circle behind centred text in one of two styles chosen by setType.
 * Type 1 fills the circle white, rings it in grey and uses grey text. Any other type, including
 * the 0 set in the constructor, fills the theme colour with white text. onDraw paints the circle
 * before the text view draws, so the digits sit on top.
 */
package com.obmeren.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obmeren.base.R;

/**
 * 圆形底的数字。类型 1：白底灰圈（未选）；其它：主题色实心白字
 */
public class CircleNumTextView extends AppCompatTextView {

    /**
     * One paint reused on every draw; each branch of onDraw resets its style and colour.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mType;

    public CircleNumTextView(Context context) {
        this(context, null);
    }

    public CircleNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setType(0);
    }

    public void setType(int type) {
        mType = type;
        setTextColor(ContextCompat.getColor(getContext(), type == 1 ? R.color.textGrayColor : R.color.white));
        // Forces a redraw so the circle style changes together with the text colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density;
        // Inset by one stroke width so the ring is not clipped: a 48x40 px view at density 2 gets
        // radius 18.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        if (mType == 1) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            // The white fill comes first; the shared drawCircle below then strokes the grey ring
            // at the same radius.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.textGrayColor));
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.themeColor));
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        super.onDraw(canvas);
    }
}
