/*
 * Runs three kinds of view animation: a vertical slide measured against the view's own height, a
 * height change driven through layout params, and a uniform scale by property animation.
 */
package com.obmeren.base.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ViewAnimationUtils {

    /** 纵向平移，from、to 为自身高度的百分比 */
    public static void translationY(View view, int duration, int from, int to) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from / 100f, Animation.RELATIVE_TO_SELF, to / 100f);
        animation.setDuration(duration);
        // Keeps the final offset drawn after the animation ends; the view's layout position and
        // touch area stay where they were.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /** 高度从 from 变到 to（像素） */
    public static void changeHeight(final View view, int duration, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rewrites the layout params and requests a layout, so parents
                // re-measure; the view must already have layout params.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    public static void scale(View view, int duration, float scale) {
        // Scales about the view's pivot, which is its centre unless changed; a scale of 1 restores
        // normal size.
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
    }
}
