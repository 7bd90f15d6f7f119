/*
 * A touch listener for the resize handle. Each move passes the horizontal finger travel since the
 * previous event to the sticker's resize, then resets the reference point. Every event is
 * consumed, so the handle keeps receiving the whole gesture.
 */
package com.obmeren.base.view.IMGMoveSticker;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动调整标记时按拖动距离等比缩放贴图
 */
public class IMGMoveStickerAdjustHelper implements View.OnTouchListener {
    private final IMGMoveStickerView mStickerView;
    private float mLastX;

    /**
     * 贴图右下角与右上角的屏幕坐标，用来摆放调整和移除标记
     */
    public interface PointListener {
        void point(int rightBottomX, int rightBottomY, int rightTopX, int rightTopY);
    }

    public IMGMoveStickerAdjustHelper(IMGMoveStickerView stickerView) {
        mStickerView = stickerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only X counts: dragging 30 px right widens the sticker by 30 px, and its height
                // follows in proportion.
                mStickerView.resize(event.getRawX() - mLastX);
                mLastX = event.getRawX();
                return true;
            default:
                return true;
        }
    }
}
