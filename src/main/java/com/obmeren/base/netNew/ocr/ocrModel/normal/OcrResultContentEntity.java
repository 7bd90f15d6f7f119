/*
 * Recognised content whose type string tells which field is filled: ocrtext for text results or
 * items for card results. items stays null when absent.
 */
package com.obmeren.base.netNew.ocr.ocrModel.normal;

import java.util.List;

/**
 * OCR内容："item" 名片  itembase64 表格 itemstring 文字
 */
public class OcrResultContentEntity {
    private String type;
    private String ocrtext;
    private List<OcrCardItemEntity> items;

    public String getType() {
        return type;
    }

    public String getOcrtext() {
        return ocrtext;
    }

    public List<OcrCardItemEntity> getItems() {
        return items;
    }
}
