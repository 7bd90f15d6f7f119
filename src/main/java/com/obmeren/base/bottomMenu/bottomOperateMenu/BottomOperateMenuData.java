package com.obmeren.base.bottomMenu.bottomOperateMenu;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;

import java.util.List;

/**
 * What BottomOperateMenuFragment shows: its mode (BottomOperateMenuFragment.MODE_*), the project and
 * the pages just added.
 */
public class BottomOperateMenuData {
    public int mode;
    public ImgProjDaoEntity imgProjDaoEntity;
    public List<ImgDaoEntity> list;

    public BottomOperateMenuData(int mode, ImgProjDaoEntity imgProjDaoEntity, List<ImgDaoEntity> list) {
        this.mode = mode;
        this.imgProjDaoEntity = imgProjDaoEntity;
        this.list = list;
    }
}
