/*
 * Maps FunctionHistoryEntity objects to rows of the function_history table in the shared writable
 * database. It inserts, updates and deletes rows by id, and lists the records for one typeStr.
 * values() builds the column map that both insert and update use. The query reads each column back
 * by name through DaoDataOperateHelper's cursor helpers, in constructor order. Callers reach the
 * single instance through getInstance.
 */
package com.obmeren.base.helper.daoHelper.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import static com.obmeren.base.helper.daoHelper.DaoDataOperateHelper.getInt;
import static com.obmeren.base.helper.daoHelper.DaoDataOperateHelper.getLong;
import static com.obmeren.base.helper.daoHelper.DaoDataOperateHelper.getString;

/**
 * <pre>
 *     desc   : 功能历史记录的读写
 * </pre>
 */
public class FunctionHistoryEntityDaoHelper {

    private volatile static FunctionHistoryEntityDaoHelper instance;

    private FunctionHistoryEntityDaoHelper() {
    }

    /**
     * Double-checked lazy creation: the volatile field makes the instance built inside the lock
     * visible to threads that skip the lock.
     */
    public static FunctionHistoryEntityDaoHelper getInstance() {
        if (instance == null) {
            synchronized (FunctionHistoryEntityDaoHelper.class) {
                if (instance == null) {
                    instance = new FunctionHistoryEntityDaoHelper();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return DaoDataOperateHelper.getInstance().getDaoHelper().getWritableDatabase();
    }

    public void insertFunctionHistoryEntityDao(FunctionHistoryEntity entity) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Writing it back lets
        // later update and delete calls target the same row.
        entity.setId(db().insert("function_history", null, values(entity)));
    }

    public void updateFunctionHistoryEntityDao(FunctionHistoryEntity entity) {
        // Matches on the entity's id, so the entity must come from an insert or a query.
        // String.valueOf of a null Long gives "null", which matches no row.
        db().update("function_history", values(entity), "id=?", new String[]{String.valueOf(entity.getId())});
    }

    public void deleteFunctionHistoryEntityDao(FunctionHistoryEntity entity) {
        db().delete("function_history", "id=?", new String[]{String.valueOf(entity.getId())});
    }

    /**
     * 某一功能的历史，最近修改的在前
     */
    public List<FunctionHistoryEntity> querryFunctionHistoryEntityDao(String typeStr) {
        List<FunctionHistoryEntity> list = new ArrayList<>();
        // Sorted by update date, newest first. Records with equal update dates are ordered by
        // higher id first, which is the later insert.
        Cursor c = db().query("function_history", null, "type_str=?", new String[]{typeStr}, null, null, "update_date DESC, id DESC");
        while (c.moveToNext()) {
            list.add(new FunctionHistoryEntity(getLong(c, "id"), getInt(c, "type"), getString(c, "type_str")
                    , getString(c, "title"), getLong(c, "img_dao_entity_id"), getString(c, "file_path")
                    , getString(c, "from_str"), getLong(c, "create_date"), getLong(c, "update_date")
                    , getString(c, "translate_src"), getString(c, "translate_dest")));
        }
        c.close();
        return list;
    }

    /**
     * id is left out, so insert lets the database assign it and update never changes the key. The
     * from field goes to column from_str, and a null image id is stored as SQL NULL.
     */
    private ContentValues values(FunctionHistoryEntity entity) {
        ContentValues values = new ContentValues();
        values.put("type", entity.getType());
        values.put("type_str", entity.getTypeStr());
        values.put("title", entity.getTitle());
        values.put("img_dao_entity_id", entity.getImgDaoEntityId());
        values.put("file_path", entity.getFilePath());
        values.put("from_str", entity.getFrom());
        values.put("create_date", entity.getCreateDate());
        values.put("update_date", entity.getUpdateDate());
        values.put("translate_src", entity.getTranslateSrc());
        values.put("translate_dest", entity.getTranslateDest());
        return values;
    }
}
