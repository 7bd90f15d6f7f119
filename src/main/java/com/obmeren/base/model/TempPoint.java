/*
 * Serializable integer x/y pair with public mutable fields, so it can be passed inside a Bundle or
 * Intent.
 */
package com.obmeren.base.model;

/**
 * 图片上的一个点（像素坐标）
 */
public class TempPoint implements java.io.Serializable {
    public int x;
    public int y;

    public TempPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
