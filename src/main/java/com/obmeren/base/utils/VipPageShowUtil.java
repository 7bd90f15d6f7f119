/*
 * Opens the membership purchase screen in the form the user-info controller reports. Type 1
 * launches the full-page activity, and any other value launches the window-style one, which alone
 * also receives reportName and payPrefix.
 */
package com.obmeren.base.utils;

import android.app.Activity;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;

/**
 * 按配置的展示方式打开会员页：1 整页，其他为弹窗
 */
public class VipPageShowUtil {

    public static void showVipPage(Activity activity, String type, String reportName, String payPrefix) {
        if (UserInfoController.getInstance().vipPageShowType() == 1) {
            GetOrRenewVipActivity.launchActivity(activity, type);
        } else {
            GetVipWindowActivity.launchActivity(activity, type, reportName, payPrefix);
        }
    }
}
