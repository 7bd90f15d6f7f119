// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.kareluo.imaging.core.sticker.IMGSticker;

/**
 * A sticker over the image: dragged by touch, selected by a tap; when selected it shows a frame
 * and a remove button.
 */
abstract class IMGStickerView extends FrameLayout implements IMGSticker {
    private final View mContent;
    private final TextView mRemoveView;
    private float mLastX, mLastY, mDownX, mDownY;

    IMGStickerView(Context context, View content, LayoutParams contentParams) {
        super(context);
        int pad = dp(12);
        contentParams.setMargins(pad, pad, pad, pad);
        mContent = content;
        addView(content, contentParams);
        mRemoveView = new TextView(context);
        mRemoveView.setText("×");
        mRemoveView.setTextColor(Color.WHITE);
        mRemoveView.setGravity(Gravity.CENTER);
        mRemoveView.setBackgroundColor(0xFFE53935);
        mRemoveView.setVisibility(GONE);
        mRemoveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IMGView) getParent()).removeSticker(IMGStickerView.this);
            }
        });
        addView(mRemoveView, new LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    View getContentView() {
        return mContent;
    }

    void setShowing(boolean showing) {
        mRemoveView.setVisibility(showing ? VISIBLE : GONE);
        if (showing) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(dp(1), Color.WHITE);
            setBackground(frame);
        } else {
            setBackground(null);
        }
    }

    /**
     * This stub only drags and selects by tap, whereas the library's sticker view also has a
     * handle that scales and rotates it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getRawX();
                mDownY = mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - mLastX);
                setTranslationY(getTranslationY() + event.getRawY() - mLastY);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX() - mDownX) < dp(4) && Math.abs(event.getRawY() - mDownY) < dp(4)) {
                    ((IMGView) getParent()).selectSticker(this);
                }
                return true;
            default:
                return true;
        }
    }
}
