/*
 * Inner OCR result with its own state and message. It also carries the account figures returned
 * with it (cloud_count, ocrtimes and isvip) and the recognised content.
 */
package com.obmeren.base.netNew.ocr.ocrModel.normal;

/**
 * OCR结果，带回用户剩余次数
 */
public class OcrResultEntity {
    private int state;
    private String message;
    private int cloud_count;
    private int ocrtimes;
    private boolean isvip;
    private OcrResultContentEntity content;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public int getCloud_count() {
        return cloud_count;
    }

    public int getOcrtimes() {
        return ocrtimes;
    }

    public boolean isIsvip() {
        return isvip;
    }

    public OcrResultContentEntity getContent() {
        return content;
    }
}
