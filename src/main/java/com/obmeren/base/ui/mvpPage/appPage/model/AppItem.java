/*
 * Plain holder for one feature entry: the constructor stores its seven arguments as given into
 * public mutable fields, and callers may reassign any of them afterwards.
 */
package com.obmeren.base.ui.mvpPage.appPage.model;

/**
 * 功能项：一个功能一个实例，按引用比较
 */
public class AppItem {
    public int type;
    /**
     * 功能的key，也是桌面快捷方式的action
     */
    public String typeStr;
    public String title;
    public String desc;
    public int iconRes;
    /**
     * 详情页背景颜色资源，0 时用默认颜色
     */
    public int bgDetailColor;
    public boolean needTokenLogin;

    /**
     * No argument is checked, so the strings may be null.
     */
    public AppItem(int type, String typeStr, String title, String desc, int iconRes, int bgDetailColor, boolean needTokenLogin) {
        this.type = type;
        this.typeStr = typeStr;
        this.title = title;
        this.desc = desc;
        this.iconRes = iconRes;
        this.bgDetailColor = bgDetailColor;
        this.needTokenLogin = needTokenLogin;
    }
}
