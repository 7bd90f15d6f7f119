/*
 * Requests one rewarded video from the openadsdk ad SDK each time showTTAd is called and plays it
 * as soon as it loads. The SDK's callbacks become the four AdBackListener calls. The activity,
 * orientation and listener given at construction are kept and reused for every request. The
 * listener is called without null checks, so it must be non-null.
 */
package com.obmeren.base.adHelper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obmeren.base.adHelper.adtoutiaolibrary.TTAdManagerHolder;

/**
 * 穿山甲激励视频：加载后直接播放，结果回调给 AdBackListener
 */
public class AdRewardHolder {

    private Activity mActivity;
    private boolean isHorizontal;
    private AdBackListener mAdBackListener;

    public AdRewardHolder(Activity activity, boolean isHorizontal, AdBackListener listener) {
        this.mActivity = activity;
        this.isHorizontal = isHorizontal;
        this.mAdBackListener = listener;
    }

    /**
     * Creates a fresh TTAdNative and AdSlot on each call; TTAdManagerHolder.get() first makes sure
     * the SDK is initialised.
     */
    public void showTTAd() {
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setOrientation(isHorizontal ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failure reaches the listener as the code and message joined by a space,
                // e.g. code 20001 with message "no ad" gives "20001 no ad".
                mAdBackListener.rewardAdFailed(code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // rewardVerify decides between success and cancel; onAdClose reports
                        // complete on its own, so one shown ad can produce both a verify result
                        // and a completion.
                        if (rewardVerify) {
                            mAdBackListener.rewardAdSuccess();
                        } else {
                            mAdBackListener.rewardAdcancle();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        mAdBackListener.rewardAdComplete();
                    }
                });
                ad.showRewardVideoAd(mActivity);
            }
        });
    }

    public interface AdBackListener {
        void rewardAdSuccess();

        void rewardAdcancle();

        void rewardAdFailed(String code);

        void rewardAdComplete();
    }
}
