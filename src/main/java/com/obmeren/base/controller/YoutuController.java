/*
 * Holds one table of recognition types, filled once when the lazy singleton is first built and
 * keyed by type number. Lookups fall back to the type 7 entry for any number not in the table.
 */
package com.obmeren.base.controller;

import com.obmeren.base.model.entity.YoutuItemEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 识别类型：文字 7、表格 13、高精度 16，卡证 1-6、10-12、14
 */
public class YoutuController {

    /**
     * volatile is what makes the double-checked locking in getInstance work, so no thread can see
     * a half-built instance.
     */
    private static volatile YoutuController instance;
    /**
     * LinkedHashMap keeps the order of the add calls in the constructor. Adding a type again would
     * replace its entry.
     */
    private final Map<Integer, YoutuItemEntity> mMainItems = new LinkedHashMap<>();

    public static YoutuController getInstance() {
        if (instance == null) {
            synchronized (YoutuController.class) {
                if (instance == null) {
                    instance = new YoutuController();
                }
            }
        }
        return instance;
    }

    private YoutuController() {
        add(7, "文字识别", "general", false);
        add(13, "表格识别", "table", false);
        add(16, "高精度识别", "accurate", false);
        add(1, "身份证", "idcard", false);
        add(2, "名片", "namecard", false);
        add(3, "驾驶证", "driverlicense", true);
        add(4, "营业执照", "bizlicense", true);
        add(5, "行驶证", "vehiclelicense", true);
        add(6, "护照", "passport", true);
        add(10, "发票", "invoice", true);
        add(11, "车牌", "plate", true);
        add(12, "运单", "waybill", true);
        add(14, "银行卡", "bankcard", false);
    }

    private void add(int type, String title, String template, boolean vipLimit) {
        mMainItems.put(type, new YoutuItemEntity(type, title, template, vipLimit));
    }

    /**
     * 返回该类型的共用实体（不复制）；未知类型（如普通图片的 0）按文字识别
     */
    public YoutuItemEntity getMainItemEntityNoCopy(int type) {
        YoutuItemEntity entity = mMainItems.get(type);
        // Example: type 0 is not a key, so get returns null and the type 7 entry is returned
        // instead. The result is never null, because type 7 is always added in the constructor.
        return entity != null ? entity : mMainItems.get(7);
    }
}
