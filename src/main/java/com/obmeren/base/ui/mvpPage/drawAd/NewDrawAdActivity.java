/*
 * Ad feed screen that builds its own ad loader and ad slot, then starts the first load, reusing
 * the parent activity's view setup and loading.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.obmeren.base.adHelper.adtoutiaolibrary.TTAdManagerHolder;

/**
 * 会员看广告：激励视频之外展示视频流页面
 */
public class NewDrawAdActivity extends DrawAdActivity {

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, NewDrawAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up first, and loadDrawAd is called last, after both the loader and the
        // slot fields are assigned.
        initView();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // The slot requests express ads sized 1080 by 1920.
        mAdSlot = new AdSlot.Builder()
                .setCodeId("YOUR_DRAW_CODE_ID")
                .setExpressViewAcceptedSize(1080f, 1920f)
                .build();
        loadDrawAd();
    }
}
