/*
 * One entry in the video feed. Type 1 carries local cover and raw video resource ids, and type 2
 * carries an express ad.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 视频流条目：type 1 本地视频（ImgId 封面，videoId raw视频），type 2 广告
 */
public class DrawAdItem {
    int type;
    TTNativeExpressAd ad;
    int ImgId;
    int videoId;

    public DrawAdItem(int type, TTNativeExpressAd ad, int imgId, int videoId) {
        this.type = type;
        this.ad = ad;
        this.ImgId = imgId;
        this.videoId = videoId;
    }
}
