/*
 * Payload describing a recognition result for upload: a type string, free text, and a list of item
 * name/value pairs. items starts as an empty list, so callers can add to it without a null check.
 * The type and text fields have setters only.
 */
package com.obmeren.base.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序分享上传的识别结果（Gson）：卡证为 type "items" 加各项，文字为 type "itemstring" 加 ocrtext
 */
public class WxShareUpLoadUtilEntity {
    private String type;
    private String ocrtext;
    private List<WxShareUpLoadItemEntity> items = new ArrayList<>();

    public void setType(String type) {
        this.type = type;
    }

    public void setOcrtext(String ocrtext) {
        this.ocrtext = ocrtext;
    }

    public List<WxShareUpLoadItemEntity> getItems() {
        return items;
    }

    public static class WxShareUpLoadItemEntity {
        private String item;
        private String itemstring;

        public WxShareUpLoadItemEntity(String item, String itemstring) {
            this.item = item;
            this.itemstring = itemstring;
        }
    }
}
