/*
 * Counts tasks and banner uses in static counters on SDAppLication. For non-VIP users, it opens
 * GetOrRenewVipActivity on the current activity once a count passes the limit from
 * UserInfoController.
 */
package com.obmeren.base.utils;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;

/**
 * 用于  处理任务数量 控制 VIP弹窗  的显示问题
 */

public class TaskVipShowControlUtil {


    public static void isShowvip() {


        SDAppLication.taskCount ++;
        // The test is strict >: with a task limit of 3, calls one to three pass and the fourth
        // opens the screen with type 7 and resets the count to 0.
        if (!UserInfoController.getInstance().isVip() && SDAppLication.taskCount > UserInfoController.getInstance().getTaskCount()) {
            GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type", 7);
            SDAppLication.taskCount = 0;
        }


    }


    public static boolean isShowVip() {
        SDAppLication.taskCount++;
        // Counts but never resets, so once past the limit it keeps returning false for a non-VIP
        // user until isShowvip resets taskCount.
        return UserInfoController.getInstance().isVip() || (SDAppLication.taskCount <=UserInfoController.getInstance().getTaskCount());
    }


    /*以下是顶部banner免费次数的处理*/

    public static void isShowBannerVip(){



        SDAppLication.freeCount++;
        // This test uses >=: with a limit of 3, the third call opens the screen with type 8 and
        // resets freeCount.
        if (!UserInfoController.getInstance().isVip() && SDAppLication.freeCount >= UserInfoController.getInstance().getBannerFreeTimeCount()) {
            GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type", 8);
            SDAppLication.freeCount = 0;
        }
    }

    public static boolean isShowFreeBannerVip(){

        UserInfoController.getInstance().isVip();
        return  false;
    }


}
