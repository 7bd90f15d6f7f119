/*
 * One field of a recognised card, with its name in item and its recognised content in itemstring,
 * both read-only.
 */
package com.obmeren.base.netNew.ocr.ocrModel.normal;

import java.io.Serializable;

/**
 * 卡证识别的一项：名称和内容
 */
public class OcrCardItemEntity implements Serializable {
    private String item;
    private String itemstring;

    public String getItem() {
        return item;
    }

    public String getItemstring() {
        return itemstring;
    }
}
