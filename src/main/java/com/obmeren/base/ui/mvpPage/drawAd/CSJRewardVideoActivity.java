/*
 * Activity whose onCreate only runs the AppCompatActivity setup and sets no layout; it declares a
 * TTAdNative field for the ad SDK.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * 穿山甲激励视频
 */

public class CSJRewardVideoActivity extends AppCompatActivity {

    TTAdNative mTTAdNative;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
