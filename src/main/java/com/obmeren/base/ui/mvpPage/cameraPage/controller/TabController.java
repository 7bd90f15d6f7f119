/*
 * Holds a fixed table of certificate shooting types and looks up the display name for a type code.
 * Each entry pairs an image type code with its label, such as ID card, bank card, passport or
 * invoice.
 */
package com.obmeren.base.ui.mvpPage.cameraPage.controller;

import com.obmeren.base.ui.mvpPage.cameraPage.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class TabController {

    /**
     * 证件拍摄的类型
     */
    public static List<TabEntity> getTabList1() {
        // A new list is built on every call, so a caller that changes the result does not affect
        // later calls or getName.
        List<TabEntity> list = new ArrayList<>();
        list.add(new TabEntity(1, "身份证"));
        list.add(new TabEntity(14, "银行卡"));
        list.add(new TabEntity(3, "驾驶证"));
        list.add(new TabEntity(6, "护照"));
        list.add(new TabEntity(4, "营业执照"));
        list.add(new TabEntity(2, "名片"));
        list.add(new TabEntity(10, "发票"));
        list.add(new TabEntity(12, "运单"));
        return list;
    }

    /**
     * Linear scan over a freshly built table, e.g. 14 returns the bank card label.
     */
    public static String getName(int imgType) {
        for (TabEntity entity : getTabList1()) {
            if (entity.imgType == imgType) {
                return entity.name;
            }
        }
        // Any code not in the table yields an empty string, not null. This includes 0, which the
        // entity marks as a plain document.
        return "";
    }
}
