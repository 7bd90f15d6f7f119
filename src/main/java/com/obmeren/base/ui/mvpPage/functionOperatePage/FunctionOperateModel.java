/*
 * Holds the single image entity that FunctionOperatePresenter loads and writes its edits into.
 */
package com.obmeren.base.ui.mvpPage.functionOperatePage;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

public class FunctionOperateModel {
    private final ImgDaoEntity mImgDaoEntity;

    public FunctionOperateModel(ImgDaoEntity imgDaoEntity) {
        this.mImgDaoEntity = imgDaoEntity;
    }

    public ImgDaoEntity getImgDaoEntity() {
        return mImgDaoEntity;
    }
}
