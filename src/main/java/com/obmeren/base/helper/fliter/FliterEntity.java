/*
 * Holder pairing a filter mode number with its display name; toString returns only the name, so
 * any list adapter that calls toString shows the name.
 */
package com.obmeren.base.helper.fliter;

/**
 * 滤镜：类型 + 名称
 */
public class FliterEntity {
    public int fliterMode;
    public String fliterName;

    public FliterEntity(int fliterMode, String fliterName) {
        this.fliterMode = fliterMode;
        this.fliterName = fliterName;
    }

    @Override
    public String toString() {
        return fliterName;
    }
}
