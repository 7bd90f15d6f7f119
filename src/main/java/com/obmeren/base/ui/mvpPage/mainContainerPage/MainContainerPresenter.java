/*
 * Presenter that keeps the data tree stack in step with the activity. Its onCreate pushes the main
 * folder onto DataTreeController and its onDestroy pops it, so each create is matched by exactly
 * one pop.
 */
package com.obmeren.base.ui.mvpPage.mainContainerPage;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class MainContainerPresenter extends MvpBaseActPresenter<MainContainerView> {

    private MainContainerModel mIndexModel = new MainContainerModel();

    public MainContainerPresenter(MainContainerView mvpBaseActivity, Lifecycle lifecycle) {
        super(mvpBaseActivity, lifecycle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        DataTreeController.getInstance().push(DaoDataOperateHelper.getInstance().getMainFloder());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataTreeController.getInstance().pop();
    }
}
