/*
 * Builds a row of four fixed color squares followed by mosaic and undo text buttons, and turns
 * each tap into a call on one listener. Color squares report colorSelect with isMosaic false and
 * their own color, the mosaic button reports isMosaic true, and undo reports onUndoClick; taps
 * made before a listener is set are dropped.
 */
package com.obmeren.base.view.sign;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 涂抹的画笔：几种颜色、马赛克和撤销
 */
public class HandWriteColorSelectView extends LinearLayout {
    /**
     * Fixed ARGB colors shown left to right, one square each; adding an entry adds a square.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, 0xFF43A047};
    private HandWriteColorSelectListener mListener;

    public interface HandWriteColorSelectListener {
        void colorSelect(boolean isMosaic, int color);

        void onUndoClick();
    }

    public HandWriteColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Square side is 32dp in pixels; at density 2 this is 64 px, and the side margins below
        // are a quarter of it, 16 px each.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View colorView = new View(context);
            colorView.setBackgroundColor(color);
            colorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.colorSelect(false, color);
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            addView(colorView, params);
        }
        addView(textButton(context, "马赛克", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Color is 0 here and carries no meaning when isMosaic is true.
                    mListener.colorSelect(true, 0);
                }
            }
        }));
        addView(textButton(context, "撤销", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUndoClick();
                }
            }
        }));
    }

    private static TextView textButton(Context context, String text, OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // Padding is in raw pixels, not scaled by density.
        textView.setPadding(24, 16, 24, 16);
        textView.setOnClickListener(listener);
        return textView;
    }

    public void setHandWriteColorSelectListener(HandWriteColorSelectListener listener) {
        mListener = listener;
    }
}
