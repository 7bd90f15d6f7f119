/*
 * Holds the image list that MaterialActivity edits: start loads it from MaterialModel and shows
 * it, and setList replaces its contents and shows it again.
 */
package com.obmeren.base.ui.mvpPage.sucaiPage;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

import java.util.List;

public class MaterialPresenter extends MvpBaseActPresenter<MaterialView> {

    private List<ImgDaoEntity> mList;
    private MaterialModel mModel = new MaterialModel();

    public MaterialPresenter(MaterialView theView, Lifecycle mLifecycle) {
        super(theView, mLifecycle);
    }

    public void start() {
        mList = mModel.getList();
        theView.setList(mList);
    }

    public List<ImgDaoEntity> getList() {
        return mList;
    }

    /**
     * start has to run first, since mList is only assigned there; changing it in place keeps the
     * reference returned by getList valid.
     */
    public void setList(List<ImgDaoEntity> list) {
        mList.clear();
        mList.addAll(list);
        theView.setList(mList);
    }

}
