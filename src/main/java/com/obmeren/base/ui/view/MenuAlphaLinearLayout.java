/*
 * LinearLayout that can be made untouchable: it then intercepts every touch and consumes it
 * itself, so children get nothing, and it is drawn at half alpha.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 底部菜单栏：不可点时拦下所有触摸并半透明
 */
public class MenuAlphaLinearLayout extends LinearLayout {

    private boolean touchable = true;

    public MenuAlphaLinearLayout(Context context) {
        super(context);
    }

    public MenuAlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        setAlpha(touchable ? 1f : 0.5f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When touchable, interception is left to LinearLayout.
        return !touchable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchable || super.onTouchEvent(event);
    }
}
