/*
 * Text entry inflated from XML, since only the attribute constructor exists. It paints a gray
 * divider after its text.
 */
package com.obmeren.base.bottomMenu.bottomOperateMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.obmeren.base.R;

/**
 * One entry of the after-capture menu: its text, with a divider below unless showLine(false).
 */
public class BottomOperateMenuView extends AppCompatTextView {

    private boolean isShowLine = true;
    private Paint mLinePaint = new Paint();

    public BottomOperateMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.lineGrayColor));
    }

    /**
     * invalidate makes the change visible without waiting for another redraw.
     */
    public void showLine(boolean show) {
        isShowLine = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowLine) {
            // The divider is a 1-pixel strip across the full width, from y = height - 1 to height,
            // e.g. rows 47 to 48 on a 48-pixel view.
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mLinePaint);
        }
    }
}
