/*
 * Process-wide singleton that forwards function history records to the history DAO helper and
 * keeps no state beyond its own instance. Batch adds reuse the single insert, updates stamp the
 * current time before writing, and queries filter by a function type string.
 */
package com.obmeren.base.ui.mvpPage.controller;

import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.history.FunctionHistoryEntityDaoHelper;

import java.util.List;

/**
 * <pre>
 *     desc   : 各功能的历史记录列表
 * </pre>
 */
public class AppHistoryController {

    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private volatile static AppHistoryController instance;

    private AppHistoryController() {
    }

    public static AppHistoryController getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppHistoryController.class) {
                if (instance == null) {
                    instance = new AppHistoryController();
                }
            }
        }
        return instance;
    }

    public void addToAppHistoryList(FunctionHistoryEntity entity) {
        FunctionHistoryEntityDaoHelper.getInstance().insertFunctionHistoryEntityDao(entity);
    }

    /**
     * Inserts one record at a time. A null list throws, and an empty list writes nothing.
     */
    public void addAllToAppHistoryList(List<FunctionHistoryEntity> list) {
        for (FunctionHistoryEntity entity : list) {
            addToAppHistoryList(entity);
        }
    }

    public void updateAppHistory(FunctionHistoryEntity entity) {
        // The update time is stamped here in epoch milliseconds, so callers need not set it before
        // updating.
        entity.setUpdateDate(System.currentTimeMillis());
        FunctionHistoryEntityDaoHelper.getInstance().updateFunctionHistoryEntityDao(entity);
    }

    public void removeAppHistory(FunctionHistoryEntity entity) {
        FunctionHistoryEntityDaoHelper.getInstance().deleteFunctionHistoryEntityDao(entity);
    }

    /**
     * 功能 typeStr 的历史记录
     */
    public List<FunctionHistoryEntity> getAppHistoryList(String typeStr) {
        return FunctionHistoryEntityDaoHelper.getInstance().querryFunctionHistoryEntityDao(typeStr);
    }
}
