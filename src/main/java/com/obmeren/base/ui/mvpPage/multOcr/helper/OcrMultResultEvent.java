/*
 * Event with public fields pairing an image with its result code.
 */
package com.obmeren.base.ui.mvpPage.multOcr.helper;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

/**
 * 批量识别中单张图片的识别结果，errCode 为 0 表示成功
 */
public class OcrMultResultEvent {
    public ImgDaoEntity entity;
    public int errCode;

    /**
     * Leaves errCode at its default 0, so events built this way count as success.
     */
    public OcrMultResultEvent(ImgDaoEntity entity) {
        this.entity = entity;
    }

    public OcrMultResultEvent(ImgDaoEntity entity, int errCode) {
        this.entity = entity;
        this.errCode = errCode;
    }
}
