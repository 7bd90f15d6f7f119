/*
 * A history record of one function run: title, type, linked image id, generated file path, source,
 * timestamps and two text fields. Records are made either through createWithImgDaoEntityId or
 * through FunctionHistoryBuilder. Both stamp create and update dates with the same current time
 * and leave id null until the record is inserted. The linked image is loaded lazily through
 * DaoDataOperateHelper and then cached. For PDF records, setPages writes the page ids into
 * translateSrc as a JSON array, and getPages reads them back.
 */
package com.obmeren.base.helper.daoHelper.entity;

import com.google.gson.Gson;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 功能历史记录 实体类
 * </pre>
 */
public class FunctionHistoryEntity implements Serializable {

    private Long id;
    /**
     * 所属功能
     */
    private int type;
    /**
     * History queries select records by this string, not by the int type.
     */
    private String typeStr;
    private String title;
    /**
     * 关联的图片id，无则为 -1
     */
    private Long imgDaoEntityId;
    /**
     * 生成的文件（pdf 等）
     */
    private String filePath;
    /**
     * 来源功能
     */
    private String from;
    private Long createDate;
    private Long updateDate;
    /**
     * 翻译原文；PDF的记录里是生成它的页的 id（JSON，按页序）
     */
    private String translateSrc;
    private String translateDest;

    /**
     * 关联图片的缓存，不入库
     */
    private ImgDaoEntity imgDaoEntity;

    public FunctionHistoryEntity(Long id, int type, String typeStr, String title, Long imgDaoEntityId, String filePath, String from
            , Long createDate, Long updateDate, String translateSrc, String translateDest) {
        this.id = id;
        this.type = type;
        this.typeStr = typeStr;
        this.title = title;
        this.imgDaoEntityId = imgDaoEntityId;
        this.filePath = filePath;
        this.from = from;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.translateSrc = translateSrc;
        this.translateDest = translateDest;
    }

    /**
     * 以图片创建一条记录，记在 typeStr 功能下
     */
    public static FunctionHistoryEntity createWithImgDaoEntityId(String title, Long imgDaoEntityId, String typeStr, ImgDaoEntity imgDaoEntity) {
        // Create and update dates start equal. The int type is 0, and the path, source and text
        // fields start empty rather than null.
        long time = System.currentTimeMillis();
        FunctionHistoryEntity entity = new FunctionHistoryEntity(null, 0, typeStr, title, imgDaoEntityId, "", "", time, time, "", "");
        entity.imgDaoEntity = imgDaoEntity;
        return entity;
    }

    public ImgDaoEntity getImgDaoEntity() {
        // The query runs only when nothing is cached and an id exists. A null result is not
        // cached, so the next call queries again.
        if (imgDaoEntity == null && imgDaoEntityId != null) {
            imgDaoEntity = DaoDataOperateHelper.getInstance().querryImgByID(imgDaoEntityId);
        }
        return imgDaoEntity;
    }

    /**
     * PDF由之生成的页，按页序；已删的页不在内
     */
    public List<ImgDaoEntity> getPages() {
        List<ImgDaoEntity> pages = new ArrayList<>();
        // Expects translateSrc to hold a JSON id array as setPages writes it. For "[5,9]" it
        // queries 5 and then 9. If page 5 was deleted, only page 9 is returned.
        for (Long id : new Gson().fromJson(translateSrc, Long[].class)) {
            ImgDaoEntity page = DaoDataOperateHelper.getInstance().querryImgByID(id);
            if (page != null) {
                pages.add(page);
            }
        }
        return pages;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getImgDaoEntityId() {
        return imgDaoEntityId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFrom() {
        return from;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getTranslateSrc() {
        return translateSrc;
    }

    public String getTranslateDest() {
        return translateDest;
    }

    public void setTranslateSrc(String translateSrc) {
        this.translateSrc = translateSrc;
    }

    public void setTranslateDest(String translateDest) {
        this.translateDest = translateDest;
    }

    /**
     * createBuilder is the entry point, and each setter returns the builder for chaining. build
     * hands out the builder's own entity, not a copy, so builder calls made afterwards still
     * change that entity.
     */
    public static class FunctionHistoryBuilder {
        private FunctionHistoryEntity entity;

        public static FunctionHistoryBuilder createBuilder(int type, String typeStr, String name) {
            long time = System.currentTimeMillis();
            FunctionHistoryBuilder builder = new FunctionHistoryBuilder();
            // Unlike createWithImgDaoEntityId, the image id starts null here, so getImgDaoEntity
            // returns null until setImgDaoEntityId or setPages is called.
            builder.entity = new FunctionHistoryEntity(null, type, typeStr, name, null, "", "", time, time, "", "");
            return builder;
        }

        public FunctionHistoryBuilder setImgDaoEntityId(long imgDaoEntityId) {
            entity.imgDaoEntityId = imgDaoEntityId;
            return this;
        }

        /**
         * PDF由之生成的页：记第一页，页的 id 按页序记进 translateSrc
         */
        public FunctionHistoryBuilder setPages(List<ImgDaoEntity> pages) {
            // Ids are kept in list order, and ids.get(0) needs at least one page; an empty list
            // throws IndexOutOfBoundsException. Pages with ids 7 and 3 give imgDaoEntityId 7 and
            // translateSrc "[7,3]".
            List<Long> ids = new ArrayList<>();
            for (ImgDaoEntity page : pages) {
                ids.add(page.getId());
            }
            setImgDaoEntityId(ids.get(0));
            entity.translateSrc = new Gson().toJson(ids);
            return this;
        }

        public FunctionHistoryBuilder setFilePath(String filePath) {
            entity.filePath = filePath;
            return this;
        }

        public FunctionHistoryBuilder setFrom(String from) {
            entity.from = from;
            return this;
        }

        public FunctionHistoryEntity build() {
            return entity;
        }
    }
}
