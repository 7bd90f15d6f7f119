/*
 * Draws a list of strings in the picker, the selected one white and bold and the others gray, each
 * centered on its slot.
 */
package com.obmeren.base.view.xrecyclerview.scrollPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字的横向滚动选择
 */
public class StringScrollPicker extends ScrollPickerView {
    private final List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Copies the strings, so later changes to the passed list are not seen; data must not be null.
     */
    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        invalidate();
    }

    @Override
    protected int getItemCount() {
        return mData.size();
    }

    @Override
    protected void drawItem(Canvas canvas, int position, float centerX, float centerY, boolean selected) {
        mPaint.setColor(selected ? Color.WHITE : Color.GRAY);
        mPaint.setFakeBoldText(selected);
        // Shifts the baseline by half of descent plus ascent to center the text vertically, e.g.
        // ascent -13 and descent 3 put the baseline 5 px below centerY.
        canvas.drawText(mData.get(position), centerX, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
