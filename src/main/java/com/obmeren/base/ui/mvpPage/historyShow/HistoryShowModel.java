/*
 * Holds one history entry and the path used to share it, which starts as the entry's own file and
 * can be switched to a renamed copy.
 */
package com.obmeren.base.ui.mvpPage.historyShow;

import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

/**
 * 一条功能历史记录，以及分享时用的文件（改名后是临时目录里新名字的副本）
 */
public class HistoryShowModel extends MvpBaseModel {
    private final FunctionHistoryEntity mEntity;
    /**
     * Null when the entity or its file path is null.
     */
    private String mSharePath;

    public HistoryShowModel(FunctionHistoryEntity entity) {
        mEntity = entity;
        mSharePath = entity == null ? null : entity.getFilePath();
    }

    public FunctionHistoryEntity getEntity() {
        return mEntity;
    }

    public String getSharePath() {
        return mSharePath;
    }

    public void setSharePath(String sharePath) {
        mSharePath = sharePath;
    }
}
