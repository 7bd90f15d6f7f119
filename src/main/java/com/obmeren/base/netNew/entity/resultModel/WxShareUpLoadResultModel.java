/*
 * Outer response for the share upload, with status and msg at this level. The nested result entity
 * carries its own state, message and data.
 */
package com.obmeren.base.netNew.entity.resultModel;

import com.obmeren.base.netNew.entity.WxShareUpLoadResultEntity;

/**
 * 小程序分享上传返回
 */
public class WxShareUpLoadResultModel {
    private int status;
    private String msg;
    private WxShareUpLoadResultEntity result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public WxShareUpLoadResultEntity getResult() {
        return result;
    }
}
