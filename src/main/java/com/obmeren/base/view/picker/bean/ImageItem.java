/*
 * Holds one gallery image's id, size, path, name and add time, all fixed in the constructor; of
 * these only the path can be read back.
 */
package com.obmeren.base.view.picker.bean;

/**
 * 相册里的一张图片
 */
public class ImageItem {
    private int id;
    private int size;
    private String path;
    private String name;
    private long addTime;

    public ImageItem(int id, int size, String path, String name, long addTime) {
        this.id = id;
        this.size = size;
        this.path = path;
        this.name = name;
        this.addTime = addTime;
    }

    public String getPath() {
        return path;
    }
}
