/*
 * Event object carrying a list of image entities; the list is held by reference, not copied.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.event;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

import java.util.List;

/**
 * 页面列表有新加入的图片
 */
public class MakerListDataChangeEvent {
    public List<ImgDaoEntity> list;

    public MakerListDataChangeEvent(List<ImgDaoEntity> list) {
        this.list = list;
    }
}
