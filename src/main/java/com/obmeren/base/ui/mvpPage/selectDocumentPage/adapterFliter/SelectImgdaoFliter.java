/*
 * The document picker asks this per image: selectAble decides whether it can be picked, and
 * enableTips supplies the text shown when it can't.
 */
package com.obmeren.base.ui.mvpPage.selectDocumentPage.adapterFliter;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

/**
 * 选择文档时哪些图片可选
 */
public interface SelectImgdaoFliter {
    boolean selectAble(ImgDaoEntity bean);

    /**
     * 不可选时显示的提示
     */
    String enableTips(ImgDaoEntity bean);
}
