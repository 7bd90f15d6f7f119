/*
 * A folder record holding its own id, its parent's id, a title, and the ids of its child folders
 * and image projects. Both id lists are created lazily on first access and then kept, so getters
 * never return null and additions made through them persist. Adding a project ignores an id
 * already present.
 */
package com.obmeren.base.helper.daoHelper.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 文件夹 实体类
 * </pre>
 */
public class FloderDaoEntity implements Serializable {

    private Long id;
    /**
     * 父文件夹id，主文件夹为null
     */
    private Long parentFloderId;
    private String title;
    /**
     * 子文件夹 / 子项目 的id，读取时由数据库中的父id得出
     */
    private List<Long> childFloderList;
    private List<Long> imgProjList;

    public FloderDaoEntity(Long id, Long parentFloderId, String title, List<Long> childFloderList, List<Long> imgProjList) {
        this.id = id;
        this.parentFloderId = parentFloderId;
        this.title = title;
        this.childFloderList = childFloderList;
        this.imgProjList = imgProjList;
    }

    /**
     * Delegates to the id overload, so adding by entity follows the same duplicate check.
     */
    public FloderDaoEntity addProjToList(ImgProjDaoEntity imgProjDaoEntity) {
        return addProjToList(imgProjDaoEntity.getId());
    }

    public FloderDaoEntity addProjToList(Long imgProjId) {
        // The contains check keeps ids unique. Adding id 4 twice leaves a single 4 in the list.
        if (!getImgProjList().contains(imgProjId)) {
            getImgProjList().add(imgProjId);
        }
        return this;
    }

    public FloderDaoEntity removeProjFromList(ImgProjDaoEntity imgProjDaoEntity) {
        // getId returns a Long object, so List.remove(Object) runs, not remove(int). It removes
        // the first entry equal to that id and leaves the list unchanged if the id is absent.
        getImgProjList().remove(imgProjDaoEntity.getId());
        return this;
    }

    public Long getId() {
        return id;
    }

    public Long getParentFloderId() {
        return parentFloderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Long> getChildFloderList() {
        // The new list is stored in the field, so items added to the returned list stay on this
        // folder.
        if (childFloderList == null) {
            childFloderList = new ArrayList<>();
        }
        return childFloderList;
    }

    public List<Long> getImgProjList() {
        if (imgProjList == null) {
            imgProjList = new ArrayList<>();
        }
        return imgProjList;
    }
}
