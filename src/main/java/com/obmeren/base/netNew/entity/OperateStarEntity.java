/*
 * Result of a coin-adding request: a tip message, the added amount, the user's OCR count, and a
 * refreshWeb flag that starts true. The tip is read-only, while result, ocrtimes and refreshWeb
 * can be set after parsing.
 */
package com.obmeren.base.netNew.entity;

/**
 * 增币结果，也作为EventBus事件发送
 */
public class OperateStarEntity {
    private String tip;
    //本次增加的数量
    private int result;
    private int ocrtimes;
    private boolean refreshWeb = true;

    public String getTip() {
        return tip;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getOcrtimes() {
        return ocrtimes;
    }

    public void setOcrtimes(int ocrtimes) {
        this.ocrtimes = ocrtimes;
    }

    public void setRefreshWeb(boolean refreshWeb) {
        this.refreshWeb = refreshWeb;
    }
}
