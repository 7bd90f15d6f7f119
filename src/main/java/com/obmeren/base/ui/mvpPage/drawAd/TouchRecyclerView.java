/*
 * RecyclerView whose finger scrolling can be switched off while code-driven scrolling still works.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * canDown 为 false 时不接受手指滑动，只能由代码切换条目
 */
public class TouchRecyclerView extends RecyclerView {

    private boolean canDown = true;

    public TouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanDown(boolean canDown) {
        this.canDown = canDown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When canDown is false, the event is reported as unhandled without reaching the base
        // class, so finger drags do not scroll the list.
        return canDown && super.onTouchEvent(e);
    }
}
