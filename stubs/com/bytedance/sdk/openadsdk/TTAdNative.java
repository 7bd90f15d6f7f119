package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the Pangle (CSJ) ad SDK, which is not served. This host has no ad service, so a
 * splash or draw-feed load answers on the main thread with an error; a reward video loads as a
 * plain stand-in ad (see TTRewardVideoAd). A draw-feed request is logged (tag TTAdNative).
 */
public class TTAdNative {
    public static final int NO_AD = 20001;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "no ad for " + adSlot.getCodeId());
            }
        });
    }

    public void loadExpressDrawFeedAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("TTAdNative", "draw feed: no ad for " + adSlot.getCodeId());
                listener.onError(NO_AD, "no ad for " + adSlot.getCodeId());
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(mHandler));
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
