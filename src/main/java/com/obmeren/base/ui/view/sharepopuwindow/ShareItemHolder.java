/*
 * Plain holder for one share target: the package and class name of the receiving screen, plus its
 * label and icon for display, all set once by the constructor.
 */
package com.obmeren.base.ui.view.sharepopuwindow;

import android.graphics.drawable.Drawable;

/**
 * 分享列表的一项：可接收分享的应用界面
 */
public class ShareItemHolder {
    public String packageName;
    public String label;
    public String clsName;
    public Drawable icon;

    public ShareItemHolder(String packageName, String label, String clsName, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.clsName = clsName;
        this.icon = icon;
    }
}
