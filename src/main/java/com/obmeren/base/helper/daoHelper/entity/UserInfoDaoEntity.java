/*
 * Wraps one string read from the user_info column; UserInfoDaoHelper passes it to
 * UserInfoCoreEntity's constructor.
 */
package com.obmeren.base.helper.daoHelper.entity;

/**
 * <pre>
 *     desc   : 本地保存的用户信息（UserInfoCoreEntity 的 JSON）
 * </pre>
 */
public class UserInfoDaoEntity {

    private String userInfo;

    public UserInfoDaoEntity(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserInfo() {
        return userInfo;
    }
}
