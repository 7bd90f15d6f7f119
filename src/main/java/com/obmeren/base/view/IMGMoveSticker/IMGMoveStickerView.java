/*
 * A floating, semi-transparent copy of an image picked on a jigsaw page, placed in a container so
 * it can be dragged across pages and resized. setCheckInit must run first to supply the resize and
 * remove handles, which setSimulateView then shows and which follow the copy through the point
 * listener. setSimulateView hides the original and overlays the copy at the same screen spot.
 * Touches move the copy by translation, and the handle resizes it. bionics moves the original into
 * the target page at the copy's final screen rectangle and removes the copy.
 */
package com.obmeren.base.view.IMGMoveSticker;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmeren.base.R;
import com.obmeren.base.view.SizeImageView;

/**
 * 拼图页上点中的图片：在页面之上浮起一份，可拖动，拖调整标记缩放；bionics 时把原图片放到目标页的相应位置
 */
public class IMGMoveStickerView extends AppCompatImageView {
    /**
     * The original image being mirrored; it is null when nothing is picked up and after bionics.
     */
    private SizeImageView mSimulateView;
    private FrameLayout mContainer;
    private ImageView mAdjustTag;
    private ImageView mRemoveTag;
    private IMGMoveStickerAdjustHelper.PointListener mPointListener;
    /**
     * Raw screen coordinates of the previous touch event, used for per-event drag deltas.
     */
    private float mLastX, mLastY;

    public IMGMoveStickerView(Context context) {
        super(context);
        // FIT_XY stretches the drawable to whatever size resize gives the copy.
        setScaleType(ScaleType.FIT_XY);
        setAlpha(0.85f);
    }

    public void setCheckInit(ImageView adjustTag, ImageView removeTag, IMGMoveStickerAdjustHelper.PointListener pointListener) {
        mAdjustTag = adjustTag;
        mRemoveTag = removeTag;
        mPointListener = pointListener;
        // Resizing is driven by touches on the handle, not by this view's own touches.
        adjustTag.setOnTouchListener(new IMGMoveStickerAdjustHelper(this));
    }

    /**
     * 在 container 上原图片的位置浮起一份，原图片先隐藏
     */
    public void setSimulateView(SizeImageView view, FrameLayout container) {
        // Picking a different image first makes the previously hidden original visible again.
        if (mSimulateView != null && mSimulateView != view) {
            mSimulateView.setVisibility(VISIBLE);
        }
        mSimulateView = view;
        mContainer = container;
        setImageDrawable(view.getDrawable());
        int[] viewLocation = new int[2];
        int[] containerLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        container.getLocationOnScreen(containerLocation);
        // Takes the original's layout-param sizes, not its measured size, so these are expected to
        // be explicit pixel values; all later geometry of the copy comes from these params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height);
        // The copy is added to the container only once; later picks reuse it and just replace its
        // params.
        if (getParent() == null) {
            container.addView(this, params);
        } else {
            setLayoutParams(params);
        }
        // Offsets are screen-position differences: an original at (300, 500) over a container at
        // (0, 200) places the copy at translation (300, 300).
        setTranslationX(viewLocation[0] - containerLocation[0]);
        setTranslationY(viewLocation[1] - containerLocation[1]);
        view.setVisibility(INVISIBLE);
        mAdjustTag.setVisibility(VISIBLE);
        mRemoveTag.setVisibility(VISIBLE);
        mAdjustTag.bringToFront();
        mRemoveTag.bringToFront();
        notifyPoint();
    }

    /**
     * 屏幕上的位置 left, top, right, bottom，按平移和大小算，不等重新布局
     */
    private float[] screenRect() {
        // A container at (0, 200) with translation (300, 300) and size 400x300 gives {300, 500,
        // 700, 800}.
        int[] location = new int[2];
        mContainer.getLocationOnScreen(location);
        float left = location[0] + getTranslationX();
        float top = location[1] + getTranslationY();
        return new float[]{left, top, left + getLayoutParams().width, top + getLayoutParams().height};
    }

    private void notifyPoint() {
        if (mPointListener != null) {
            float[] rect = screenRect();
            // Sends the right-bottom and right-top corners, which for the rect above are (700,
            // 800) and (700, 500).
            mPointListener.point((int) rect[2], (int) rect[3], (int) rect[2], (int) rect[1]);
        }
    }

    public float[] getCenter() {
        float[] rect = screenRect();
        // The centre of the screen rectangle, for example (500, 650) for {300, 500, 700, 800}.
        return new float[]{(rect[0] + rect[2]) / 2, (rect[1] + rect[3]) / 2};
    }

    void resize(float dx) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Width never goes below 40 px, and height scales by the same ratio, so 400x300 dragged by
        // -100 becomes 300x225.
        int width = Math.max(40, (int) (params.width + dx));
        params.height = params.height * width / params.width;
        params.width = width;
        setLayoutParams(params);
        // The handles move at once because screenRect reads the params just set.
        notifyPoint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the raw delta since the previous event, so the copy tracks the finger
                // whatever its current offset.
                setTranslationX(getTranslationX() + event.getRawX() - mLastX);
                setTranslationY(getTranslationY() + event.getRawY() - mLastY);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                notifyPoint();
                return true;
            default:
                // Every other action is consumed too, so the gesture is never passed to views
                // beneath.
                return true;
        }
    }

    /**
     * 浮起的图片放回页面：原图片移到 target 中与现在相同的屏幕位置和大小，返回原图片
     */
    public SizeImageView bionics(JigsawLayout target) {
        SizeImageView view = mSimulateView;
        if (view == null) {
            return null;
        }
        float[] rect = screenRect();
        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        // The original is moved only when it changes page, and the new page is recorded under the
        // JigsawLayout_Parent tag.
        if (view.getParent() != target) {
            ((ViewGroup) view.getParent()).removeView(view);
            target.addView(view);
            view.setTag(R.id.JigsawLayout_Parent, target);
        }
        // The original takes the copy's current size and is placed by margins relative to the
        // target: {300, 500, 700, 800} over a target at (0, 400) gives 400x300 with margins 300
        // and 100.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (rect[2] - rect[0]), (int) (rect[3] - rect[1]));
        params.leftMargin = (int) rect[0] - targetLocation[0];
        params.topMargin = (int) rect[1] - targetLocation[1];
        view.setLayoutParams(params);
        // With the copy removed and mSimulateView cleared, the next setSimulateView re-adds the
        // copy and has no earlier original to restore.
        mContainer.removeView(this);
        mSimulateView = null;
        return view;
    }
}
