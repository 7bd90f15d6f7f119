/*
 * Model for the page browser. It reads the image entities through the shared database helper
 * singleton and keeps no state of its own.
 */
package com.obmeren.base.ui.mvpPage.imgdaoBrowse;

import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

import java.util.List;

public class ImgdaoBrowseModel extends MvpBaseModel {

    /**
     * Every stored page, the most recently changed first.
     */
    public List<ImgDaoEntity> getAllList() {
        return DaoDataOperateHelper.getInstance().querryAllFromImgDaoOrderUpdate(-1);
    }
}
