/*
 * Collects image entities during a flow and writes them to a project in one go. Every method that
 * touches the list is synchronized on the buffer.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.builder;

import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程中待存入项目的图片
 */
public class ImgDaoBuffer {
    private final List<ImgDaoEntity> mList = new ArrayList<>();

    public synchronized void add(ImgDaoEntity entity) {
        for (ImgDaoEntity item : mList) {
            // Duplicates are checked by reference, so the same entity added twice is stored once.
            if (item == entity) {
                return;
            }
        }
        mList.add(entity);
    }

    public synchronized void clear() {
        mList.clear();
    }

    /**
     * 把缓存的图片存入项目并清空缓存
     *
     * @param isFinished true 时标记图片处理完成
     * @return 存入的图片，按加入顺序
     */
    public synchronized List<ImgDaoEntity> saveToProj(boolean isFinished, ImgProjDaoEntity proj) {
        List<ImgDaoEntity> list = new ArrayList<>(mList);
        // The buffer is emptied before saving; the copy is what gets saved and returned.
        mList.clear();
        for (ImgDaoEntity entity : list) {
            if (isFinished) {
                entity.setIsFinished(true);
            }
            saveToDao(entity, proj);
        }
        return list;
    }

    /**
     * 新图片建库并加入项目，已入库的图片更新
     */
    static void saveToDao(ImgDaoEntity entity, ImgProjDaoEntity proj) {
        // A null id means the entity is not stored yet: it is created, its id is appended to the
        // project's image list and the project is updated. Stored entities are only updated, and
        // the project list is left as is.
        if (entity.getId() == null) {
            entity.setParentProjId(proj.getId());
            DaoDataOperateHelper.getInstance().createImg(entity);
            proj.addImgToList(entity.getId());
            DaoDataOperateHelper.getInstance().updateImgProj(proj);
        } else {
            DaoDataOperateHelper.getInstance().updateImg(entity);
        }
    }
}
