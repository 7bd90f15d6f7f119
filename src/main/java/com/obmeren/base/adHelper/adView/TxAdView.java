/*
 * A plain FrameLayout host; onDestory removes all child views so the ad content is dropped.
 */
package com.obmeren.base.adHelper.adView;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 广点通开屏广告容器
 */
public class TxAdView extends FrameLayout {

    public TxAdView(Context context) {
        super(context);
    }

    public void onDestory() {
        removeAllViews();
    }
}
