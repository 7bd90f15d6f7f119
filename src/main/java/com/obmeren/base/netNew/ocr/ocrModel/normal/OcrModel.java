/*
 * Top-level OCR response, with status and msg for the call and result holding the recognition
 * outcome.
 */
package com.obmeren.base.netNew.ocr.ocrModel.normal;

/**
 * OCR返回
 */
public class OcrModel {
    private int status;
    private String msg;
    private OcrResultEntity result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public OcrResultEntity getResult() {
        return result;
    }
}
