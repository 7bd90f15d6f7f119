/*
 * Keeps the current user's info as a single JSON text row, with id 1, in the "user_info" table of
 * the shared writable database that DaoDataOperateHelper supplies. Saving a non-null entity
 * serializes it with fastjson and inserts or replaces that row. Saving null deletes the row.
 * Reading wraps the stored text for UserInfoCoreEntity, or returns null when no row exists.
 * Callers reach the single instance through getInstance.
 */
package com.obmeren.base.helper.daoHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.obmeren.base.helper.daoHelper.entity.UserInfoDaoEntity;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;

/**
 * <pre>
 *     desc   : 本地用户信息的读写，id 1 为当前用户
 * </pre>
 */
public class UserInfoDaoHelper {

    /**
     * Every read, save and clear of the current user is keyed on this one row id.
     */
    private static final long ID_TEL = 1L;

    private volatile static UserInfoDaoHelper instance;

    private UserInfoDaoHelper() {
    }

    /**
     * Double-checked lazy creation: the volatile field makes the instance built inside the lock
     * visible to threads that skip the lock.
     */
    public static UserInfoDaoHelper getInstance() {
        if (instance == null) {
            synchronized (UserInfoDaoHelper.class) {
                if (instance == null) {
                    instance = new UserInfoDaoHelper();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return DaoDataOperateHelper.getInstance().getDaoHelper().getWritableDatabase();
    }

    /**
     * 没有保存过时返回 null
     */
    public UserInfoCoreEntity getInfo_Tel() {
        Cursor c = db().query("user_info", new String[]{"user_info"}, "id=?", new String[]{String.valueOf(ID_TEL)}, null, null, null);
        // Only the first matching row is used, and its text column is wrapped in UserInfoDaoEntity
        // for UserInfoCoreEntity's constructor. The cursor is closed once the value is taken.
        UserInfoCoreEntity info = c.moveToFirst() ? new UserInfoCoreEntity(new UserInfoDaoEntity(c.getString(0))) : null;
        c.close();
        return info;
    }

    public void saveInfo_Tel(UserInfoCoreEntity info) {
        // Null means "no saved user", so the row is removed rather than written.
        if (info == null) {
            delete(ID_TEL);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", ID_TEL);
        values.put("user_info", JSON.toJSONString(info));
        // CONFLICT_REPLACE swaps out an existing row with id 1, so repeated saves keep exactly one
        // row.
        db().insertWithOnConflict("user_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(Long id) {
        db().delete("user_info", "id=?", new String[]{String.valueOf(id)});
    }
}
