/*
 * Wraps a stored image entity together with the file name shown for it in a page list. Equality
 * and hashing use only the wrapped entity, so the name can change freely without affecting
 * lookups.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.adapter;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

/**
 * 页面列表的一项：图片和它在列表里显示的文件名
 */
public class ImgDaoEntityWrapper {
    /**
     * Fixed at creation; it is the object's whole identity for equals and hashCode.
     */
    private final ImgDaoEntity mImgDaoEntity;
    /**
     * Null until setFileName is called.
     */
    private String mFileName;

    private ImgDaoEntityWrapper(ImgDaoEntity imgDaoEntity) {
        mImgDaoEntity = imgDaoEntity;
    }

    public static ImgDaoEntityWrapper create(ImgDaoEntity imgDaoEntity) {
        return new ImgDaoEntityWrapper(imgDaoEntity);
    }

    public ImgDaoEntity getImgDaoEntity() {
        return mImgDaoEntity;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * 与同一图片的包装或图片本身相等
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImgDaoEntityWrapper) {
            // Two wrappers of the same entity are equal whatever their file names.
            return mImgDaoEntity.equals(((ImgDaoEntityWrapper) obj).mImgDaoEntity);
        }
        // A wrapper also equals the bare entity it holds.
        return obj instanceof ImgDaoEntity && mImgDaoEntity.equals(obj);
    }

    @Override
    public int hashCode() {
        // Delegating keeps equal wrappers, and the bare entity, on the same hash.
        return mImgDaoEntity.hashCode();
    }
}
