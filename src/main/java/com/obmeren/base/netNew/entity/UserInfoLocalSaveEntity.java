/*
 * Snapshot of user info for local backup, tagged with an id, a deletion flag, and the app version
 * name and code. Every field is set only by the constructor.
 */
package com.obmeren.base.netNew.entity;

/**
 * 用户信息本地备份
 */
public class UserInfoLocalSaveEntity {
    private long id;
    private boolean isDelete;
    private String verName;
    private int verCode;
    private UserInfoCoreEntity userInfo;

    public UserInfoLocalSaveEntity(long id, boolean isDelete, String verName, int verCode, UserInfoCoreEntity userInfo) {
        this.id = id;
        this.isDelete = isDelete;
        this.verName = verName;
        this.verCode = verCode;
        this.userInfo = userInfo;
    }
}
