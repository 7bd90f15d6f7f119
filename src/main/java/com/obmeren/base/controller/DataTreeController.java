/*
 * Keeps one shared navigation stack of folder and image-project entities and creates new projects
 * and images at the current position. The push and pop methods maintain the stack. Lookups scan it
 * from the top down; when no folder is on the stack, the current folder falls back to the main
 * folder from DaoDataOperateHelper. Creating a project or image first stores the new entity, then
 * records it on its parent and saves the parent, and returns the stored entity.
 */
package com.obmeren.base.controller;

import android.text.TextUtils;

import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.utils.NameUtils;

import java.util.ArrayList;
import java.util.List;

public class DataTreeController {
    /**
     * Ordered from the oldest entry at index 0 to the most recently pushed one at the end; it
     * holds only folders and projects, since the push overloads accept only those types.
     */
    private ArrayList<Object> mTreeDataList;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private volatile static DataTreeController instance;

    private DataTreeController() {
        this.mTreeDataList = new ArrayList<>();
    }

    public static DataTreeController getInstance() {
        if (instance == null) {
            synchronized (DataTreeController.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new DataTreeController();
                }
            }
        }
        return instance;
    }

    public boolean isCurrentFloder() {
        // An empty stack counts as being at a folder; otherwise this is true only when the top
        // entry is a folder.
        boolean is = true;
        if (mTreeDataList.size() > 0) {
            Object data = mTreeDataList.get(mTreeDataList.size() - 1);
            if (!(data instanceof FloderDaoEntity)) {
                is = false;
            }
        }
        return is;
    }

    public void push(FloderDaoEntity floderDaoEntity) {
        mTreeDataList.add(floderDaoEntity);
    }

    public void push(ImgProjDaoEntity imgProjDaoEntity) {
        mTreeDataList.add(imgProjDaoEntity);
    }

    public Object pop() {
        Object data = null;
        // Returns null instead of throwing when the stack is empty.
        if (mTreeDataList.size() > 0) {
            data = mTreeDataList.remove(mTreeDataList.size() - 1);
        }
        return data;
    }

    /**
     * 获取当前文件夹
     */
    public FloderDaoEntity getCurrentFloder() {
        // Scans from the top, so [folderA, proj1, folderB] gives folderB and [folderA, proj1]
        // gives folderA.
        for (int i = mTreeDataList.size() - 1; i < mTreeDataList.size() && i >= 0; i--) {
            Object data = mTreeDataList.get(i);
            if (data instanceof FloderDaoEntity) {
                return (FloderDaoEntity) data;
            }
        }
        return DaoDataOperateHelper.getInstance().getMainFloder();
    }

    /**
     *优先旧集合  创建新集合
     */
    public ImgProjDaoEntity getAvaiabletProj() {
        ImgProjDaoEntity proj = getCurrentProj();
        // Reuses the nearest project on the stack; only when none exists does it build one from
        // the current workflow app item's title, tagged by NameUtils.
        if (proj == null) {
            AppItem appItem = WorkflowController.getInstance().getAppItem();
            proj = getInstance().createProjDaoEntity(NameUtils.tag(appItem.title), appItem.title);
        } 
        return proj;
    }

    /**
     * 获取当前集合
     */
    public ImgProjDaoEntity getCurrentProj() {
        if (mTreeDataList != null && mTreeDataList.size() > 0) {
            for (int i = mTreeDataList.size() - 1; i < mTreeDataList.size() && i >= 0; i--) {
                Object data = mTreeDataList.get(i);
                if (data instanceof ImgProjDaoEntity) {
                    return (ImgProjDaoEntity) data;
                }
            }
        }
        return null;
    }

    public ImgProjDaoEntity createProjDaoEntity(String tag, String name) {
        // Places the new project under the nearest folder on the stack, or under the main folder.
        return createProjDaoEntity(getCurrentFloder(), tag, name);
    }

    public ImgProjDaoEntity createProjDaoEntity(FloderDaoEntity currentFloder, String tag, String name) {
        long timestamp = System.currentTimeMillis();
        List<String> nameList = new ArrayList<>();
        // A null or empty name leaves the name list empty.
        if (!TextUtils.isEmpty(name)) {
            nameList.add(name);
        }
        // Creation and modification times share one timestamp.
        ImgProjDaoEntity imgProjDaoEntity = DaoDataOperateHelper.getInstance().createImgProj(currentFloder.getId()
                , tag, false, timestamp, timestamp, nameList, new ArrayList<>());
        // The project is stored first so that its id exists before the folder links to it.
        currentFloder.addProjToList(imgProjDaoEntity.getId());
        DaoDataOperateHelper.getInstance().updateFloder(currentFloder);
        return imgProjDaoEntity;
    }

    public ImgDaoEntity createImgDaoEntity(ImgProjDaoEntity currentImgProj, String maskPath) {
        long timestamp = System.currentTimeMillis();
        ImgDaoEntity imgDaoEntity = new ImgDaoEntity(null, false
                , currentImgProj.getId()
                , timestamp, timestamp, ""
                , "", 0, maskPath, maskPath, ""
                , "", "", "", 0
                , null, "", "", 0);
        // Uses the entity returned by createImg, so the link and the caller see what the helper
        // stored.
        imgDaoEntity = DaoDataOperateHelper.getInstance().createImg(imgDaoEntity);
        currentImgProj.addImgToList(imgDaoEntity);
        DaoDataOperateHelper.getInstance().updateImgProj(currentImgProj);
        return imgDaoEntity;
    }

    public ImgDaoEntity createTempImgDaoEntity() {
        long timestamp = System.currentTimeMillis();
        // Builds an image only in memory, with no project id; it is neither stored nor linked to
        // any project.
        ImgDaoEntity imgDaoEntity = new ImgDaoEntity(null, false
                , null
                , timestamp, timestamp, ""
                , "", 0, "", "", ""
                , "", "", "", 0
                , null, "", "", 0);
        return imgDaoEntity;
    }

}
