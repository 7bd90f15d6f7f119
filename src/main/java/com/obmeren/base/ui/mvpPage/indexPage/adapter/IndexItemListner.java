/*
 * Callback interface with no logic of its own, covering folder taps and folder selection, project
 * taps and long presses, and changes of select mode and selection count.
 */
package com.obmeren.base.ui.mvpPage.indexPage.adapter;

import android.view.View;

import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;

import java.util.List;

/**
 * What IndexAdapter reports to its page. Positions are indexes in the adapter's list.
 */
public interface IndexItemListner {
    void itemFloderClick(int floderIndex, FloderDaoEntity floderDaoEntity);

    void itemFloderSelect(int floderIndex, FloderDaoEntity floderDaoEntity);

    void projClick(int position, ImgProjDaoEntity imgProjDaoEntity);

    void projLongClick(int position, View view, ImgProjDaoEntity imgProjDaoEntity);

    void selectModeChanged(boolean isSelectMode);

    /**
     * Carries the whole current selection together with the one project whose state changed and
     * whether it became selected.
     */
    void selectCountChanged(List<ImgProjDaoEntity> selectItemList, boolean isSelect, int position, ImgProjDaoEntity imgProjDaoEntity);
}
