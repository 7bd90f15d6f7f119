/*
 * Shows a full-screen splash ad in a container and closes itself once the ad ends. The ad slot id
 * comes from the server-side activity config, chosen by the AdMode passed in the launch intent.
 * Every outcome other than a click or an impression finishes the activity: load error, load
 * timeout, an empty view, skip, or the countdown ending.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obmeren.base.R;
import com.obmeren.base.adHelper.JumpAdMark;
import com.obmeren.base.adHelper.adtoutiaolibrary.TTAdManagerHolder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.ui.base.BaseActivity;

/**
 * 开屏广告页：按模式取广告位，广告结束、跳过或失败后关闭
 */
public class SplashAdContainerActivity extends BaseActivity implements JumpAdMark {

    private static final String AD_MODE = "SplashAdContainerActivity_mode";
    /**
     * Milliseconds allowed for the splash ad to load; it is passed as the last argument to
     * loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;

    public enum AdMode {
        MULT_OCR
    }

    public static void launch(Activity activity, AdMode mode) {
        Intent intent = new Intent(activity, SplashAdContainerActivity.class);
        intent.putExtra(AD_MODE, mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noTitle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashadcontainer);
        final FrameLayout flContainer = findViewById(R.id.fl_adcontainer);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getCodeId((AdMode) getIntent().getSerializableExtra(AD_MODE)))
                .setExpressViewAcceptedSize(1080f, 1920f)
                .build();
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                finish();
            }

            @Override
            public void onTimeout() {
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                View view = ad.getSplashView();
                // The ad can arrive after the activity has already begun closing; in that case it
                // is not shown.
                if (view == null || isFinishing()) {
                    finish();
                    return;
                }
                // The container is cleared first so only one splash view is ever attached.
                flContainer.removeAllViews();
                flContainer.addView(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        finish();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * Returns null when the config has no data or the mode is not MULT_OCR; MULT_OCR is the only
     * mode, so a non-null code id also needs the config to be loaded.
     */
    private String getCodeId(AdMode mode) {
        ActivityConfigEntity.DataBean data = UserInfoController.getInstance().activeconf().getData();
        if (data == null || mode != AdMode.MULT_OCR) {
            return null;
        }
        return data.getMultOcrSplashAdId();
    }
}
