/*
 * Viewfinder overlay, hidden by default. It draws a white rounded rectangle centred in the view,
 * 70% of the width wide and at most 80% of the height tall, with a hint line above it. The hint
 * depends on the image type and on whether the back side was requested.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 证件拍摄的取景框：证件比例的框与提示，身份证分正反面
 */
public class RectView extends View {
    /** 证件长边与短边之比 */
    private static final float CARD_RATIO = 1.586f;

    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Type 1 gets a front or back hint; every other type gets one generic hint.
     */
    private int mImgType;
    private boolean isBack;

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * density);
        setVisibility(GONE);
    }

    public void setImgDaoEntityMode(int imgType) {
        mImgType = imgType;
        // Setting a type resets to the front side, so setBack must come after it.
        isBack = false;
        invalidate();
    }

    /**
     * 身份证拍背面
     */
    public void setBack() {
        isBack = true;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() * 0.7f;
        // The height follows the card ratio and is capped. Example: in a 1080x1920 view, w = 756
        // and h = min(1199, 1536) = 1199.
        float h = Math.min(w * CARD_RATIO, getHeight() * 0.8f);
        mRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawRoundRect(mRect, 12, 12, mRectPaint);
        String tips;
        if (mImgType == 1) {
            tips = isBack ? "请将身份证国徽面放入框内" : "请将身份证人像面放入框内";
        } else {
            tips = "请将证件放入框内";
        }
        // The text baseline sits one text size above the top edge of the frame.
        canvas.drawText(tips, getWidth() / 2f, mRect.top - mTextPaint.getTextSize(), mTextPaint);
    }
}
