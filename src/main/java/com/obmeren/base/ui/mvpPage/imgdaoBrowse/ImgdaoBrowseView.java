/*
 * View contract for the page browser: the presenter hands it the full list of image entities.
 */
package com.obmeren.base.ui.mvpPage.imgdaoBrowse;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface ImgdaoBrowseView extends MvpBaseActView {
    void setAllList(List<ImgDaoEntity> imgDaoEntities);
}
