/*
 * Plain event pairing an image with a state number; both fields are public and set by the
 * constructor.
 */
package com.obmeren.base.ui.mvpPage.multOcr.helper;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

/**
 * 批量识别中单张图片的处理状态：1 等待裁切，2 识别中
 */
public class OcrMultDealImgEvent {
    public int state;
    public ImgDaoEntity entity;

    public OcrMultDealImgEvent(int state, ImgDaoEntity entity) {
        this.state = state;
        this.entity = entity;
    }
}
