/*
 * Gives the app one SQLite store of folders, projects, images and project tags, and maps rows to
 * entities and back. Every access goes through db(), which reopens the store if the application
 * context has changed. Folder children are found by querying parent ids. A project's image order
 * lives in a JSON id list on its row, kept in step with the img table by createImg and delImg and
 * used by querryChildImg to sort. Deletion cascades in code: from a folder to its child folders
 * and projects, and from a project to its images, their files and its tags.
 */
package com.obmeren.base.helper.daoHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <pre>
 *     desc   : 本地数据库（文件夹、项目、图片）的读写
 *     文件夹的子文件夹、子项目由各行的父id得出；项目的图片顺序保存在项目的 imgList 中
 * </pre>
 */
public class DaoDataOperateHelper {

    /**
     * Title of the root folder that loadData creates when no folder row has a null parent.
     */
    private static final String MAIN_FLODER_TITLE = "我的文档";

    private volatile static DaoDataOperateHelper instance;

    /**
     * Reused while the application context stays the same. When the context changes, it is closed
     * and replaced.
     */
    private DaoHelper mDaoHelper;

    /**
     * Turns list and array columns (image order, points, card items) into JSON text and back.
     */
    private final Gson mGson = new Gson();

    private DaoDataOperateHelper() {
    }

    public static DaoDataOperateHelper getInstance() {
        if (instance == null) {
            synchronized (DaoDataOperateHelper.class) {
                if (instance == null) {
                    instance = new DaoDataOperateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 数据库跟随当前运行的 Application
     */
    public synchronized DaoHelper getDaoHelper() {
        Context context = SDAppLication.getAppContext();
        // The reference comparison opens a new helper on the same file whenever getAppContext
        // returns a different object. The method is synchronized so two threads cannot both
        // replace the helper.
        if (mDaoHelper == null || mDaoHelper.context != context) {
            if (mDaoHelper != null) {
                mDaoHelper.close();
            }
            mDaoHelper = new DaoHelper(context);
        }
        return mDaoHelper;
    }

    private SQLiteDatabase db() {
        // getWritableDatabase is called on each access. The first call on a new file runs onCreate
        // to build the tables.
        return getDaoHelper().getWritableDatabase();
    }

    /**
     * 启动时调用：打开数据库，首次创建主文件夹
     */
    public void loadData() {
        // Creates the root only when no folder has a null parent, so repeated calls add nothing.
        if (getMainFloder() == null) {
            long time = System.currentTimeMillis();
            createFloder(MAIN_FLODER_TITLE, null, time, time);
        }
    }

    /*********************************** 文件夹 ***********************************/

    public FloderDaoEntity getMainFloder() {
        // The root is the lowest-id folder with no parent. The clause has no placeholders, hence
        // the empty argument array.
        List<FloderDaoEntity> list = querryFloders("parent_id IS NULL", new String[0]);
        return list.size() > 0 ? list.get(0) : null;
    }

    public FloderDaoEntity createFloder(String title, Long parentId, long createDate, long updateDate) {
        ContentValues values = new ContentValues();
        // A null parentId is stored as SQL NULL, which is what marks the root folder.
        values.put("parent_id", parentId);
        values.put("title", title);
        values.put("create_date", createDate);
        values.put("update_date", updateDate);
        // insert returns the new row id, or -1 on failure. The folder is then read back so its
        // child lists are filled, and a failed insert therefore returns null.
        return querryFloderByID(db().insert("floder", null, values));
    }

    public void updateFloder(FloderDaoEntity floder) {
        ContentValues values = new ContentValues();
        // Only the title and the update time are written. Parent and creation date stay as they
        // were.
        values.put("title", floder.getTitle());
        values.put("update_date", System.currentTimeMillis());
        db().update("floder", values, "id=?", new String[]{String.valueOf(floder.getId())});
    }

    /**
     * 删除文件夹及其中的文件夹、项目
     */
    public void delFloder(FloderDaoEntity floder) {
        // The row is deleted first, because checkFloder only acts on a folder that no longer
        // exists.
        db().delete("floder", "id=?", new String[]{String.valueOf(floder.getId())});
        checkFloder(floder.getId());
    }

    /**
     * 父文件夹已不存在时，删除其下的文件夹（逐级）与项目
     */
    public void checkFloder(Long floderId) {
        // Returns at once for a null id or a folder that still exists, so this can only clear
        // orphans and never removes a live folder.
        if (floderId == null || querryFloderByID(floderId) != null) {
            return;
        }
        String[] args = {String.valueOf(floderId)};
        // Projects go through delImgProj one by one, so their images, files and tags are removed
        // too.
        for (ImgProjDaoEntity proj : querryImgProjs("parent_floder_id=?", args)) {
            delImgProj(proj);
        }
        // Child rows are read before they are deleted because their ids are needed to recurse.
        // Each child is then missing, so the recursive call passes the existence check and clears
        // its own subtree.
        List<FloderDaoEntity> children = querryFloders("parent_id=?", args);
        db().delete("floder", "parent_id=?", args);
        for (FloderDaoEntity child : children) {
            checkFloder(child.getId());
        }
    }

    public FloderDaoEntity querryFloderByID(Long id) {
        List<FloderDaoEntity> list = querryFloders("id=?", new String[]{String.valueOf(id)});
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<FloderDaoEntity> querryChildFloder(FloderDaoEntity floder) {
        return querryFloders("parent_id=?", new String[]{String.valueOf(floder.getId())});
    }

    private List<FloderDaoEntity> querryFloders(String where, String[] args) {
        List<FloderDaoEntity> list = new ArrayList<>();
        // Rows come back in id order. Each folder costs two more queries, which collect its child
        // folder ids and child project ids, also in id order.
        Cursor c = db().query("floder", null, where, args, null, null, "id");
        while (c.moveToNext()) {
            Long id = getLong(c, "id");
            String[] idArg = {String.valueOf(id)};
            list.add(new FloderDaoEntity(id, getLong(c, "parent_id"), getString(c, "title")
                    , querryIds("floder", "parent_id=?", idArg), querryIds("img_proj", "parent_floder_id=?", idArg)));
        }
        c.close();
        return list;
    }

    /**
     * Reads only the id column of matching rows, in ascending order. Used for child lists and for
     * the same-title check.
     */
    private List<Long> querryIds(String table, String where, String[] args) {
        List<Long> ids = new ArrayList<>();
        Cursor c = db().query(table, new String[]{"id"}, where, args, null, null, "id");
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
        }
        c.close();
        return ids;
    }

    /*********************************** 项目 ***********************************/

    public ImgProjDaoEntity createImgProj(Long parentFloderId, String title, boolean isLock, Long createDate, Long updateDate, List<String> tagList, List<Long> imgList) {
        ImgProjDaoEntity proj = new ImgProjDaoEntity(null, parentFloderId, title, isLock, createDate, updateDate, tagList, imgList);
        // The entity starts with a null id. The id from insert is set before the tags are written,
        // because tag rows are keyed by project id.
        proj.setId(db().insert("img_proj", null, projValues(proj)));
        saveTags(proj);
        return proj;
    }

    public void updateImgProj(ImgProjDaoEntity proj) {
        db().update("img_proj", projValues(proj), "id=?", new String[]{String.valueOf(proj.getId())});
        saveTags(proj);
    }

    /**
     * 删除项目及其全部图片、标签
     */
    public void delImgProj(ImgProjDaoEntity proj) {
        // Images are found by parent_proj_id, not through img_list, so images missing from the
        // list are deleted as well.
        for (ImgDaoEntity img : querryChildImg(proj)) {
            realDelImgDaoEntity(img);
        }
        delFromTagMap(proj);
        // The project row goes last, after its images and tag rows.
        getDaoHelper().deleteFromImgProjDao(proj);
    }

    public ImgProjDaoEntity querryImgProjByID(Long id) {
        List<ImgProjDaoEntity> list = querryImgProjs("id=?", new String[]{String.valueOf(id)});
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<ImgProjDaoEntity> querryAllImgProj() {
        return querryImgProjs(null, null);
    }

    /**
     * @param excludeDeleted 为 true 时不含已标记删除（delDate）的项目
     */
    public List<ImgProjDaoEntity> querryChildImgProj(FloderDaoEntity floder, boolean excludeDeleted) {
        // Example: with excludeDeleted true the clause becomes "parent_floder_id=? AND del_date IS
        // NULL", which leaves out projects that carry a delete date.
        return querryImgProjs("parent_floder_id=?" + (excludeDeleted ? " AND del_date IS NULL" : "")
                , new String[]{String.valueOf(floder.getId())});
    }

    public List<ImgProjDaoEntity> querryChildImgProjList(FloderDaoEntity floder, boolean excludeDeleted) {
        return querryChildImgProj(floder, excludeDeleted);
    }

    public boolean hasSameNameImgProj(FloderDaoEntity floder, String title) {
        // Counts only an exact title in the same folder, including projects marked deleted.
        return querryIds("img_proj", "parent_floder_id=? AND title=?", new String[]{String.valueOf(floder.getId()), title}).size() > 0;
    }

    public List<ImgProjDaoEntity> findTagList(String tag) {
        // The IN subquery lists a project once, even if the same tag was stored for it twice.
        return querryImgProjs("id IN (SELECT proj_id FROM proj_tag WHERE tag=?)", new String[]{tag});
    }

    public void delFromTagMap(ImgProjDaoEntity proj) {
        db().delete("proj_tag", "proj_id=?", new String[]{String.valueOf(proj.getId())});
    }

    private void saveTags(ImgProjDaoEntity proj) {
        // Deleting and then inserting replaces the whole tag set. Tags are inserted in list order,
        // which is the rowid order querryImgProjs reads them back in.
        delFromTagMap(proj);
        for (String tag : proj.getTagList()) {
            ContentValues values = new ContentValues();
            values.put("proj_id", proj.getId());
            values.put("tag", tag);
            db().insert("proj_tag", null, values);
        }
    }

    private ContentValues projValues(ImgProjDaoEntity proj) {
        ContentValues values = new ContentValues();
        values.put("parent_floder_id", proj.getParentFloderId());
        values.put("title", proj.getTitle());
        // SQLite keeps the Boolean lock flag as 1 or 0, and querryImgProjs turns it back into a
        // boolean by comparing with 1.
        values.put("is_lock", proj.getIsLock());
        values.put("create_date", proj.getCreateDate());
        values.put("update_date", proj.getUpdateDate());
        values.put("del_date", proj.getDelDate());
        values.put("sign", proj.getSign());
        // The image order is stored as a JSON id array such as [5,3,9], and querryChildImg sorts
        // by it.
        values.put("img_list", mGson.toJson(proj.getImgList()));
        return values;
    }

    private List<ImgProjDaoEntity> querryImgProjs(String where, String[] args) {
        List<ImgProjDaoEntity> list = new ArrayList<>();
        Cursor c = db().query("img_proj", null, where, args, null, null, "id");
        while (c.moveToNext()) {
            Long id = getLong(c, "id");
            List<String> tags = new ArrayList<>();
            // Each project's tags come from a separate query in rowid order, which is the order
            // saveTags inserted them.
            Cursor t = db().query("proj_tag", new String[]{"tag"}, "proj_id=?", new String[]{String.valueOf(id)}, null, null, "rowid");
            while (t.moveToNext()) {
                tags.add(t.getString(0));
            }
            t.close();
            // img_list must hold the JSON array projValues writes. It is copied into an ArrayList
            // so callers can change it.
            list.add(new ImgProjDaoEntity(id, getLong(c, "parent_floder_id"), getString(c, "title")
                    , getInt(c, "is_lock") == 1, getLong(c, "create_date"), getLong(c, "update_date"), tags
                    , new ArrayList<>(Arrays.asList(mGson.fromJson(getString(c, "img_list"), Long[].class)))
                    , getLong(c, "del_date"), getString(c, "sign")));
        }
        c.close();
        return list;
    }

    /*********************************** 图片 ***********************************/

    /**
     * 存入数据库，并加入所属项目的图片列表
     */
    public ImgDaoEntity createImg(ImgDaoEntity img) {
        // The new row id is set on the entity before the project is looked up, so the id is known
        // when the image joins the project's list.
        img.setId(db().insert("img", null, imgValues(img)));
        ImgProjDaoEntity proj = querryImgProjByID(img.getParentProjId());
        // An image whose parent project does not exist is still saved, but it is listed in no
        // project.
        if (proj != null) {
            updateImgProj(proj.addImgToList(img));
        }
        return img;
    }

    /**
     * Every column is rewritten from the entity. The project's img_list is not touched.
     */
    public void updateImg(ImgDaoEntity img) {
        db().update("img", imgValues(img), "id=?", new String[]{String.valueOf(img.getId())});
    }

    /**
     * 从数据库删除，并移出所属项目的图片列表
     *
     * @param updateProj 为 true 时保存所属项目
     */
    public void delImg(ImgDaoEntity img, boolean updateProj) {
        db().delete("img", "id=?", new String[]{String.valueOf(img.getId())});
        // With updateProj false, the project's img_list keeps the deleted id. querryChildImg drops
        // it anyway, because no img row matches it.
        ImgProjDaoEntity proj = updateProj ? querryImgProjByID(img.getParentProjId()) : null;
        if (proj != null) {
            updateImgProj(proj.removeImgFromList(img));
        }
    }

    /**
     * 删除数据库记录及其图片文件
     */
    public void realDelImgDaoEntity(ImgDaoEntity img) {
        // An entity that was never saved, with a null id, still has its files removed.
        if (img.getId() != null) {
            db().delete("img", "id=?", new String[]{String.valueOf(img.getId())});
        }
        // Null or empty paths are skipped. Each file is deleted independently of the others.
        for (String path : new String[]{img.getSrcPath(), img.getResultPath(), img.getThumbPath(), img.getSignImgPath(), img.getSignMaskImgPath()}) {
            if (!TextUtils.isEmpty(path)) {
                new File(path).delete();
            }
        }
    }

    public ImgDaoEntity querryImgByID(Long id) {
        List<ImgDaoEntity> list = querryImgs("id=?", new String[]{String.valueOf(id)}, "id", null);
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 项目的图片，按项目 imgList 的顺序
     */
    public List<ImgDaoEntity> querryChildImg(ImgProjDaoEntity proj) {
        final List<Long> order = proj.getImgList();
        List<ImgDaoEntity> list = querryImgs("parent_proj_id=?", new String[]{String.valueOf(proj.getId())}, "id", null);
        // Images are read in id order and then sorted by their position in img_list. Ids missing
        // from the list get Integer.MAX_VALUE, and because the sort is stable they stay in id
        // order at the end. Example: a list [9,3] with images 3, 5 and 9 gives 9, 3, 5.
        Collections.sort(list, new Comparator<ImgDaoEntity>() {
            @Override
            public int compare(ImgDaoEntity o1, ImgDaoEntity o2) {
                return Integer.compare(index(order, o1), index(order, o2));
            }
        });
        return list;
    }

    private static int index(List<Long> order, ImgDaoEntity img) {
        int index = order.indexOf(img.getId());
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    /**
     * 最近修改的 num 张图片（num 小于 0 时为全部）
     */
    public List<ImgDaoEntity> querryAllFromImgDaoOrderUpdate(int num) {
        // Newest update first, with the higher id winning ties. A negative num passes a null
        // limit, so every row is returned; num 5 gives LIMIT 5, and num 0 gives an empty list.
        return querryImgs(null, null, "update_date DESC, id DESC", num < 0 ? null : String.valueOf(num));
    }

    private ContentValues imgValues(ImgDaoEntity img) {
        ContentValues values = new ContentValues();
        values.put("is_finished", img.getIsFinished());
        values.put("parent_proj_id", img.getParentProjId());
        values.put("create_date", img.getCreateDate());
        values.put("update_date", img.getUpdateDate());
        values.put("name", img.getName());
        values.put("ocr_text_youtu", img.getOcrTextYoutu());
        values.put("fliter", img.getFliter());
        values.put("src_path", img.getSrcPath());
        values.put("result_path", img.getResultPath());
        values.put("thumb_path", img.getThumbPath());
        values.put("sign_img_path", img.getSignImgPath());
        values.put("sign_mask_img_path", img.getSignMaskImgPath());
        values.put("excel_path", img.getExcelPath());
        values.put("ocr_states", img.getOcrStates());
        // Points and card items are stored as JSON text and parsed back in querryImgs.
        values.put("points", mGson.toJson(img.getPoints()));
        values.put("text_translate", img.getTextTranslate());
        values.put("ocr_text_youtu_err_msg", img.getOcrTextYoutuErrMsg());
        values.put("card_type", img.getCardType());
        values.put("last_ocr_type", img.getLastOcrType());
        values.put("card_item_list", mGson.toJson(img.getCardItemList()));
        return values;
    }

    private List<ImgDaoEntity> querryImgs(String where, String[] args, String orderBy, String limit) {
        List<ImgDaoEntity> list = new ArrayList<>();
        Cursor c = db().query("img", null, where, args, null, null, orderBy, limit);
        while (c.moveToNext()) {
            // The constructor takes the columns in a fixed order, and last_ocr_type and
            // card_item_list are set after it. An integer column holding NULL reads as 0 through
            // getInt.
            ImgDaoEntity img = new ImgDaoEntity(getLong(c, "id"), getInt(c, "is_finished") == 1
                    , getLong(c, "parent_proj_id"), getLong(c, "create_date"), getLong(c, "update_date")
                    , getString(c, "name"), getString(c, "ocr_text_youtu"), getInt(c, "fliter")
                    , getString(c, "src_path"), getString(c, "result_path"), getString(c, "thumb_path")
                    , getString(c, "sign_img_path"), getString(c, "sign_mask_img_path"), getString(c, "excel_path")
                    , getInt(c, "ocr_states"), mGson.fromJson(getString(c, "points"), TempPoint[].class)
                    , getString(c, "text_translate"), getString(c, "ocr_text_youtu_err_msg"), getInt(c, "card_type"));
            img.setLastOcrType(getInt(c, "last_ocr_type"));
            // card_item_list must hold a JSON array. It is copied into an ArrayList so the list
            // can be changed.
            img.setCardItemList(new ArrayList<>(Arrays.asList(mGson.fromJson(getString(c, "card_item_list"), OcrCardItemEntity[].class))));
            list.add(img);
        }
        c.close();
        return list;
    }

    public static Long getLong(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        // Unlike getInt, this keeps SQL NULL as null, which the entities use for a missing parent
        // or delete date. getColumnIndexOrThrow throws IllegalArgumentException if the column is
        // absent.
        return c.isNull(index) ? null : c.getLong(index);
    }

    public static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    public static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    /**
     * 数据库：folder、project、image、项目标签、功能历史、用户信息
     */
    public static class DaoHelper extends SQLiteOpenHelper {
        private final Context context;

        /**
         * The file name and version 1 are fixed. The context is kept so getDaoHelper can tell when
         * the application context has changed.
         */
        DaoHelper(Context context) {
            super(context, "scanner_data.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created only when the file is first made. Parent ids are plain integers
            // with no foreign keys, which is why deletes cascade in code above.
            db.execSQL("CREATE TABLE floder (id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER, title TEXT"
                    + ", create_date INTEGER, update_date INTEGER)");
            db.execSQL("CREATE TABLE img_proj (id INTEGER PRIMARY KEY AUTOINCREMENT, parent_floder_id INTEGER, title TEXT"
                    + ", is_lock INTEGER, create_date INTEGER, update_date INTEGER, del_date INTEGER, sign TEXT, img_list TEXT)");
            // proj_tag has no key: a project's tags are grouped only by proj_id, and their rowid
            // gives their order.
            db.execSQL("CREATE TABLE proj_tag (proj_id INTEGER, tag TEXT)");
            db.execSQL("CREATE TABLE img (id INTEGER PRIMARY KEY AUTOINCREMENT, parent_proj_id INTEGER, is_finished INTEGER"
                    + ", create_date INTEGER, update_date INTEGER, name TEXT, ocr_text_youtu TEXT, fliter INTEGER"
                    + ", src_path TEXT, result_path TEXT, thumb_path TEXT, sign_img_path TEXT, sign_mask_img_path TEXT"
                    + ", excel_path TEXT, ocr_states INTEGER, points TEXT, text_translate TEXT, ocr_text_youtu_err_msg TEXT"
                    + ", card_type INTEGER, last_ocr_type INTEGER, card_item_list TEXT)");
            db.execSQL("CREATE TABLE function_history (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, type_str TEXT"
                    + ", title TEXT, img_dao_entity_id INTEGER, file_path TEXT, from_str TEXT, create_date INTEGER"
                    + ", update_date INTEGER, translate_src TEXT, translate_dest TEXT)");
            db.execSQL("CREATE TABLE user_info (id INTEGER PRIMARY KEY, user_info TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * 只删除项目这一行
         */
        public void deleteFromImgProjDao(ImgProjDaoEntity proj) {
            // Removes the img_proj row alone, so its images and tag rows must be cleared first, as
            // delImgProj does.
            getWritableDatabase().delete("img_proj", "id=?", new String[]{String.valueOf(proj.getId())});
        }
    }
}
