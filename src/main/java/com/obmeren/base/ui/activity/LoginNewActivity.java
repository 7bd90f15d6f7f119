/*
 * Login page that reports to a callback registered at launch. launch stores the callback in a
 * static field. Before its super call, each of finish() and onBackPressed takes the field and
 * clears it, then calls the callback afterwards, so one launch calls back at most once.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.obmeren.base.ui.mvpPage.loginPage.LoginPageActivity;

/**
 * 带回调的登录页：关闭（含登录成功后关闭）回调 closeActivity，按返回键回调 onBack
 */
public class LoginNewActivity extends LoginPageActivity {

    /**
     * One static slot, so a second launch before the first page closes replaces the earlier
     * callback.
     */
    private static LoginNewInterface sLoginNewInterface;

    public static void launch(Activity activity, LoginNewInterface loginNewInterface) {
        sLoginNewInterface = loginNewInterface;
        activity.startActivity(new Intent(activity, LoginNewActivity.class));
    }

    @Override
    public void onBackPressed() {
        LoginNewInterface loginNewInterface = sLoginNewInterface;
        // Clearing before super means that if back ends in finish(), finish() finds no callback. A
        // back press therefore reports only onBack, with login type 0.
        sLoginNewInterface = null;
        super.onBackPressed();
        if (loginNewInterface != null) {
            loginNewInterface.onBack(this, 0);
        }
    }

    @Override
    public void finish() {
        LoginNewInterface loginNewInterface = sLoginNewInterface;
        // The callback is read and cleared first, then called after super.finish(), so a repeat
        // finish() does not call it twice.
        sLoginNewInterface = null;
        super.finish();
        if (loginNewInterface != null) {
            loginNewInterface.closeActivity(this);
        }
    }

    public interface LoginNewInterface {
        void closeActivity(Activity activity);

        void onBack(Activity activity, int loginType);
    }
}
