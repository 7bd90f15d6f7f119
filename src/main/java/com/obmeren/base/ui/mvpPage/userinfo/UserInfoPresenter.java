/*
 * Feeds the user screen once at creation. onCreate asks UserInfoController for the available user
 * info and hands it to the view, which reads it without null checks.
 */
package com.obmeren.base.ui.mvpPage.userinfo;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class UserInfoPresenter extends MvpBaseActPresenter<UserInfoView> {
    public UserInfoPresenter(UserInfoView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        UserInfoCoreEntity availableUserInfo = UserInfoController.getInstance().getAvailableUserInfo();
        theView.loadUserInfo(availableUserInfo);
    }
}
