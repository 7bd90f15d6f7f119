/*
 * Holds the state code, message and data string returned by the share-record upload, exposed only
 * through getters.
 */
package com.obmeren.base.netNew.entity;

/**
 * 小程序分享记录上传结果，data为分享链接
 */
public class WxShareUpLoadResultEntity {
    private int state;
    private String message;
    private String data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
