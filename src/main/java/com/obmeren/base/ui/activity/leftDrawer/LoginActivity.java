/*
 * Holds no state; its one static method passes the given activity on to
 * LoginPageActivity.startLoginActivity.
 */
package com.obmeren.base.ui.activity.leftDrawer;

import android.app.Activity;

import com.obmeren.base.ui.mvpPage.loginPage.LoginPageActivity;

/**
 * 登录入口：打开微信/QQ登录页
 */
public class LoginActivity {

    public static void startLoginActivity(Activity activity) {
        LoginPageActivity.startLoginActivity(activity);
    }
}
