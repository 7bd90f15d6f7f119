package com.obmeren.base.view.indexHeaderView;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

/**
 * One picture of the list header: an album file, or a stored page.
 */
public class IndexHeaderEntity {
    public int index;
    public String path;
    /**
     * Null for an album file.
     */
    public ImgDaoEntity imgDaoEntity;

    public static IndexHeaderEntity createImg(int index, String path) {
        IndexHeaderEntity entity = new IndexHeaderEntity();
        entity.index = index;
        entity.path = path;
        return entity;
    }

    public static IndexHeaderEntity createImgDao(int index, ImgDaoEntity imgDaoEntity) {
        IndexHeaderEntity entity = createImg(index, imgDaoEntity.getUsefulImg());
        entity.imgDaoEntity = imgDaoEntity;
        return entity;
    }
}
