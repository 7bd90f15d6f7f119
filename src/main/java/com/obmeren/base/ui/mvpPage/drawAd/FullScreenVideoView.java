/*
 * VideoView that ignores the video's aspect ratio and fills whatever size its parent offers.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import android.content.Context;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView
 */
public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the spec size for AT_MOST and EXACTLY, so the
        // video stretches instead of letterboxing.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
