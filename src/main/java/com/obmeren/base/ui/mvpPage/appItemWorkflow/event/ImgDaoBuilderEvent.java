/*
 * Carries the name of one finished image operation together with the image entity it was applied
 * to, as an event object with public fields.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.event;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

/**
 * 图片的一步操作完成，operateType 为操作名
 */
public class ImgDaoBuilderEvent {
    public String operateType;
    public ImgDaoEntity imgDaoEntity;

    public ImgDaoBuilderEvent(String operateType, ImgDaoEntity imgDaoEntity) {
        this.operateType = operateType;
        this.imgDaoEntity = imgDaoEntity;
    }
}
