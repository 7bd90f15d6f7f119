/*
 * Translation response wrapper with an outer status and msg, plus the nested entity, which has its
 * own state and message.
 */
package com.obmeren.base.netNew.entity.resultModel;

import com.obmeren.base.netNew.entity.TranslateEntity;

/**
 * 翻译返回
 */
public class TranslateModel {
    private int status;
    private String msg;
    private TranslateEntity result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public TranslateEntity getResult() {
        return result;
    }
}
