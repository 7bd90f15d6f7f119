/*
 * Data for one ordering rule: a package name with its Chinese and English titles, set once by the
 * constructor.
 */
package com.obmeren.base.ui.view.sharepopuwindow;

/**
 * 分享列表排序规则：包名与中文或英文标题都对上的应用排到最前面
 */
public class SortRule {
    public String packageName;
    public String titleCn;
    public String titleEn;

    public SortRule(String packageName, String titleCn, String titleEn) {
        this.packageName = packageName;
        this.titleCn = titleCn;
        this.titleEn = titleEn;
    }
}
