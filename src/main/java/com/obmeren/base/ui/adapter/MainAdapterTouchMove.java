/*
 * Wraps a folder entity in FloderItemInfoHolder. The constructor also receives a view holder and a
 * project entity, but it stores only the folder, which getFloderDaoEntity returns.
 */
package com.obmeren.base.ui.adapter;

import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;

/**
 * Holds what MainItemFloderAdapter records for each folder shown in its grid.
 */
public class MainAdapterTouchMove {

    public static class FloderItemInfoHolder {
        private FloderDaoEntity floderDaoEntity;

        public FloderItemInfoHolder(MainItemFloderAdapter.ViewHolder viewHolder, FloderDaoEntity floderDaoEntity, ImgProjDaoEntity imgProjDaoEntity) {
            this.floderDaoEntity = floderDaoEntity;
        }

        public FloderDaoEntity getFloderDaoEntity() {
            return floderDaoEntity;
        }
    }
}
