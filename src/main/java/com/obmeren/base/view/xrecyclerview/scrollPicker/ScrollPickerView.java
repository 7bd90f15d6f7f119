/*
 * Abstract horizontal picker: subclasses supply the item count and draw each item, while this
 * class keeps a fractional scroll position, lays items out around the center and animates to the
 * chosen item. A tap or swipe picks a target only on finger up; autoScrollToPosition moves mScroll
 * there and, unless cancelled, setSelectedPosition commits it and notifies the listener.
 */
package com.obmeren.base.view.xrecyclerview.scrollPicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 横向滚动选择：选中项居中，点击或滑动换项，选定后回调
 */
public abstract class ScrollPickerView extends View {
    /** 同时显示的项数 */
    private static final int VISIBLE_COUNT = 5;

    /**
     * Committed selection; it keeps its old value while an animation runs, so a swipe made
     * mid-animation counts from it.
     */
    private int mSelectedPosition;
    /** 居中的位置，滚动时为小数 */
    private float mScroll;
    private float mDownX;
    private ValueAnimator mAnimator;
    private OnSelectedListener mOnSelectedListener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract int getItemCount();

    protected abstract void drawItem(Canvas canvas, int position, float centerX, float centerY, boolean selected);

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * Jumps without animation and notifies the listener even when the position has not changed;
     * the position is not range checked here.
     */
    public void setSelectedPosition(int position) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mSelectedPosition = position;
        mScroll = position;
        invalidate();
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, position);
        }
    }

    public void autoScrollToPosition(final int position, long duration, Interpolator interpolator) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current, possibly fractional mScroll, so a new animation that interrupts
        // another continues from where the first stopped.
        mAnimator = ValueAnimator.ofFloat(mScroll, position);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(interpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScroll = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel as well, so this flag
            // keeps a cancelled animation from committing its target.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setSelectedPosition(position);
                }
            }
        });
        mAnimator.start();
    }

    private float itemWidth() {
        return (float) getWidth() / VISIBLE_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemWidth = itemWidth();
        for (int i = 0; i < getItemCount(); i++) {
            // E.g. width 500 gives item width 100; with mScroll 2, item 2 is centered at x 250 and
            // item 0 at 50, and items more than one width beyond either edge are skipped.
            float x = getWidth() / 2f + (i - mScroll) * itemWidth;
            if (x > -itemWidth && x < getWidth() + itemWidth) {
                // The highlight follows the rounded scroll position, so it moves to the next item
                // halfway through an animation.
                drawItem(canvas, i, x, getHeight() / 2f, Math.round(mScroll) == i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemCount() == 0) {
            // Returning false on the down event means no further events of that gesture arrive.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = mDownX - event.getX();
            int target;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                // Swipe: dx is positive when the finger moved left, which moves to higher
                // positions; e.g. dx 230 at item width 100 moves 2 items.
                target = mSelectedPosition + Math.round(dx / itemWidth());
            } else {
                // Tap: the target is the item under the finger, e.g. x 430 at width 500 gives (430
                // - 250) / 100 = 1.8, rounded to 2 items right.
                target = mSelectedPosition + Math.round((event.getX() - getWidth() / 2f) / itemWidth());
            }
            target = Math.max(0, Math.min(getItemCount() - 1, target));
            if (target != mSelectedPosition) {
                autoScrollToPosition(target, 200L, new DecelerateInterpolator());
            }
        }
        return true;
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }
}
