/*
 * Returns true only when activity config data exists with its ad flag on and the available user's
 * ad flag is also on; null data gives false.
 */
package com.obmeren.base.adHelper;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;

/**
 * 广告开关：活动配置与用户都允许时才展示广告
 */
public class AdSwitch {

    public static boolean isMainShowAd() {
        ActivityConfigEntity config = UserInfoController.getInstance().activeconf();
        return config.getData() != null && config.getData().isIs_show_ad()
                && UserInfoController.getInstance().getAvailableUserInfo().isIs_show_ad();
    }
}
