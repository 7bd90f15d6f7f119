package com.obmeren.base.ui.mvpPage.myDocumentPage.entity;

import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;

import java.io.Serializable;

/**
 * One kind of card document (its image type and title) and the project holding its pages, null
 * while it has none.
 */
public class MyDocumentEntity implements Serializable {
    private int imgType;
    private String title;
    private ImgProjDaoEntity imgProjDaoEntity;

    public MyDocumentEntity(int imgType, String title, ImgProjDaoEntity imgProjDaoEntity) {
        this.imgType = imgType;
        this.title = title;
        this.imgProjDaoEntity = imgProjDaoEntity;
    }

    public int getImgType() {
        return imgType;
    }

    public String getTitle() {
        return title;
    }

    public ImgProjDaoEntity getImgProjDaoEntity() {
        return imgProjDaoEntity;
    }
}
