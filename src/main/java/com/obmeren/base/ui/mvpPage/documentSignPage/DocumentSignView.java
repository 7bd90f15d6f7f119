/*
 * View contract for the signature page. The presenter pushes a tip and the signature list, asks
 * the view to open the add-signature window or share, and reads back the history record, image and
 * toolbar title.
 */
package com.obmeren.base.ui.mvpPage.documentSignPage;

import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.entity.LocalSignEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface DocumentSignView extends MvpBaseActView {
    void setSignData(String tips, List<LocalSignEntity> list);

    void showAddSignWindow();

    void toShare();

    FunctionHistoryEntity getFunctionHistoryEntity();

    ImgDaoEntity getImgDaoEntity();

    String getToolbarTitle();
}
