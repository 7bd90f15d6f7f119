/*
 * View contract for the user-info page; the presenter hands over the loaded user entity through
 * loadUserInfo.
 */
package com.obmeren.base.ui.mvpPage.userinfo;

import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface UserInfoView extends MvpBaseActView {
    void loadUserInfo(UserInfoCoreEntity userInfoCoreEntity);
}
