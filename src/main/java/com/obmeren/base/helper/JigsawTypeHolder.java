/*
 * Plain holder for one collage template: its type number, display name, event label and cell
 * rectangles in page fractions.
 */
package com.obmeren.base.helper;

import android.graphics.RectF;

/**
 * 一种拼图模板：每页的图片位置，按页面宽高的比例
 */
public class JigsawTypeHolder {
    private final int type;
    private final String name;
    private final String reportEventStr;
    private final RectF[] cells;

    public JigsawTypeHolder(int type, String name, String reportEventStr, RectF... cells) {
        this.type = type;
        this.name = name;
        this.reportEventStr = reportEventStr;
        // The cells array is stored as given, and getCells returns that same array, so changing it
        // changes the template for every user.
        this.cells = cells;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getReportEventStr() {
        return reportEventStr;
    }

    public RectF[] getCells() {
        return cells;
    }
}
