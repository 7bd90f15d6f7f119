/*
 * Contract the index fragment fulfils: folders and projects arrive together in one call, header
 * entries and a single new folder arrive separately, and getAdapter hands the list adapter to
 * callers.
 */
package com.obmeren.base.ui.mvpPage.indexPage;

import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseFragView;
import com.obmeren.base.ui.mvpPage.indexPage.adapter.IndexAdapter;
import com.obmeren.base.view.indexHeaderView.IndexHeaderEntity;

import java.util.List;

public interface IndexView extends MvpBaseFragView {
    void setFlodersAndProjList(List<FloderDaoEntity> floders, List<ImgProjDaoEntity> imgProjs);

    void setHeaderList(List<IndexHeaderEntity> list);

    void addNewFloder(FloderDaoEntity floderDaoEntity);

    IndexAdapter getAdapter();
}
