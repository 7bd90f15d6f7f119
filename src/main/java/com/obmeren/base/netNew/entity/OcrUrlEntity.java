/*
 * Response holder for OCR addresses: a state code and three address strings, with no setters, so
 * they are read only through getters.
 */
package com.obmeren.base.netNew.entity;

/**
 * OCR请求地址
 */
public class OcrUrlEntity {
    private int state;
    private String ocrurl;
    private String ocrmoreurl;
    private String dourl;

    public int getState() {
        return state;
    }

    public String getOcrurl() {
        return ocrurl;
    }

    public String getOcrmoreurl() {
        return ocrmoreurl;
    }

    public String getDourl() {
        return dourl;
    }
}
