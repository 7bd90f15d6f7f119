/*
 * Contract that each share-preview page implements, so the host can print, watermark, save and
 * share whatever kind of content the page previews.
 */
package com.obmeren.base.ui.activity.sharePreview;

import android.support.v4.app.Fragment;

/**
 * 分享预览页里的预览Fragment：打印、加水印、保存到本地、分享
 */
public interface ShareFragmentImpl {
    Fragment getFragment();

    /**
     * 预览的种类：Fragment的类名
     */
    String getType();

    /**
     * 加上水印文字，空串时去掉
     */
    void addWaterMark(String waterMark);

    void saveToLocal();

    void share(int type);

    void print();
}
