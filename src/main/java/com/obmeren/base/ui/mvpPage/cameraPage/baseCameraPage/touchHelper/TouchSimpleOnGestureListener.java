/*
 * Interprets touch gestures on a camera preview. A single tap inside the preview's on-screen
 * bounds sets the camera focus point. A horizontal fling longer than a fixed distance is reported
 * to a callback as a left or right slide. The CameraView and callback are given at construction,
 * and with a null callback no slides are reported.
 */
package com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.touchHelper;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.cameraview.CameraView;

public class TouchSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    private Rect rect = new Rect();

    private CameraView mCameraView;
    private int top, left;
    /**
     * Minimum horizontal travel, in the same pixel units as MotionEvent.getX, for a fling to count
     * as a slide.
     */
    private static final float FLIP_DISTANCE = 40;//触发跳转的距离
    private TouchSimpleOnGestureBack touchSimpleOnGestureBack;

    public TouchSimpleOnGestureListener(CameraView mCameraView, TouchSimpleOnGestureBack touchSimpleOnGestureBack) {
        this.mCameraView = mCameraView;
        this.touchSimpleOnGestureBack = touchSimpleOnGestureBack;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Rect rect = new Rect();
        // The bounds are in screen coordinates, so the test below uses raw coordinates, while the
        // focus point passed on is offset by the CameraView's top and left.
        mCameraView.getCameraView().getGlobalVisibleRect(rect);
        int top = mCameraView.getTop();
        int left = mCameraView.getLeft();
        int x = (int) (e.getX() - left);
        int y = (int) (e.getY() - top);
        if (rect.contains((int) e.getRawX(), (int) e.getRawY())) {
            if (mCameraView != null) {
                Log.e("camera", "mCameraView.setFocusPoint");
                mCameraView.setFocusPoint(x, y);
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null)
            return false;
        // A finger moving left by more than 40 reports rightSlide and consumes the event; for
        // example, x=300 to x=250 is 50. Vertical flings beyond the distance are not consumed.
        if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
            if (touchSimpleOnGestureBack != null)
                touchSimpleOnGestureBack.rightSlide();
            return true;
        } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
            if (touchSimpleOnGestureBack != null)
                touchSimpleOnGestureBack.leftSlide();
        } else if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
            return false;
        } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
            return false;
        }
        return false;

    }

    public interface TouchSimpleOnGestureBack {
        void setTouchPoint(int x, int y);

        void leftSlide();

        void rightSlide();
    }
}
