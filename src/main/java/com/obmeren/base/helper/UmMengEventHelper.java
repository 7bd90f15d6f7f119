/*
 * Reports a chosen filter as an analytics event with id FLITER and the value FLITER_ followed by
 * the mode, e.g. FLITER_3.
 */
package com.obmeren.base.helper;

import com.obmeren.discount.umengpush.UMManager;

/**
 * 友盟事件统计
 */
public class UmMengEventHelper {

    /** 滤镜选择 */
    public static void onEventFliter(int fliterMode) {
        UMManager.getInstance().onEvent("FLITER", "FLITER_" + fliterMode);
    }
}
