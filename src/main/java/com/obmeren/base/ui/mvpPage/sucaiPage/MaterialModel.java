package com.obmeren.base.ui.mvpPage.sucaiPage;

import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

import java.util.ArrayList;
import java.util.List;

public class MaterialModel extends MvpBaseModel {

    /**
     * A copy of the list handed to MaterialActivity.launchForResult, empty when there is none.
     */
    public List<ImgDaoEntity> getList() {
        List<ImgDaoEntity> list = (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(MaterialActivity.MATERIAL_LIST);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
