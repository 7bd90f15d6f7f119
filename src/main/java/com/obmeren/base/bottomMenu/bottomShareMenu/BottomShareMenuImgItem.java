/*
 * Mutable holder read and changed in place through its public fields; the share menu creates every
 * page item with isSelect true.
 */
package com.obmeren.base.bottomMenu.bottomShareMenu;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

/**
 * 分享菜单里的一页：是否选中、显示的图、页面（PDF预览格没有页面）
 */
public class BottomShareMenuImgItem {
    public boolean isSelect;
    public String showImg;
    public ImgDaoEntity imgDaoEntity;

    public BottomShareMenuImgItem(boolean isSelect, String showImg, ImgDaoEntity imgDaoEntity) {
        this.isSelect = isSelect;
        this.showImg = showImg;
        this.imgDaoEntity = imgDaoEntity;
    }
}
