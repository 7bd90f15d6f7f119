/*
 * User info response wrapper with an outer status code and message around the core user entity.
 * That entity stays null when it is absent from the parsed JSON.
 */
package com.obmeren.base.netNew.entity.resultModel;

import com.obmeren.base.netNew.entity.UserInfoCoreEntity;

/**
 * 用户信息返回
 */
public class UserInfoCoreModel {
    private int status;
    private String msg;
    private UserInfoCoreEntity result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoCoreEntity getResult() {
        return result;
    }
}
