/*
 * Builds its model once and, in onCreate, loads every image record from it and hands the whole
 * list to the view in a single call.
 */
package com.obmeren.base.ui.mvpPage.imgdaoBrowse;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class ImgdaoBrowsePresenter extends
        MvpBaseActPresenter<ImgdaoBrowseView> {

    private ImgdaoBrowseModel mModel;

    public ImgdaoBrowsePresenter(ImgdaoBrowseView theview, Lifecycle lifecycle) {
        super(theview, lifecycle);
        mModel = new ImgdaoBrowseModel();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        theView.setAllList(mModel.getAllList());
    }
}
