/*
 * Plain holder that pairs an image type code with its display name, as the tab table lists them.
 */
package com.obmeren.base.ui.mvpPage.cameraPage.entity;

/**
 * 拍摄类型：图片类型（0 普通文档，其余为证件）与名称
 */
public class TabEntity {
    public int imgType;
    public String name;

    public TabEntity() {
    }

    public TabEntity(int imgType, String name) {
        this.imgType = imgType;
        this.name = name;
    }
}
