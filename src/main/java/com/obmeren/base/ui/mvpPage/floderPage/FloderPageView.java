/*
 * View contract for a folder page. The presenter reads the opened folder and the list adapter from
 * it, and pushes the folder, its title, its sub-folder and project lists, and newly created
 * folders back.
 */
package com.obmeren.base.ui.mvpPage.floderPage;

import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;
import com.obmeren.base.ui.mvpPage.indexPage.adapter.IndexAdapter;

import java.util.List;

public interface FloderPageView extends MvpBaseActView {
    void setFlodersAndProjList(List<FloderDaoEntity> mFloders, List<ImgProjDaoEntity> mImgProjs);

    void setShareFloders(FloderDaoEntity mFloders);

    void setFloderDaoEntity(FloderDaoEntity mFloderDaoEntity);

    void addNewFloder(FloderDaoEntity floderDaoEntity);

    void addFromAblum();

    IndexAdapter getAdapter();

    /**
     * The folder the page was opened with.
     */
    FloderDaoEntity getFloder();

    void setTitle(String title);
}
