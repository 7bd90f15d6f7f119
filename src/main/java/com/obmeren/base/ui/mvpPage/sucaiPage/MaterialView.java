/*
 * View contract for the material page; the presenter hands it the image list through setList.
 */
package com.obmeren.base.ui.mvpPage.sucaiPage;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface MaterialView extends MvpBaseActView {
    void setList(List<ImgDaoEntity> list);
}
