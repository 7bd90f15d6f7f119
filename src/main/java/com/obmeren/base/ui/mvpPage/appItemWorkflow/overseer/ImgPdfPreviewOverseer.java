/*
 * Image-to-PDF preview flow: the tab camera takes several pages, the whole list opens in the page
 * list maker, and a history record opens the history viewer. ImgToPdfOverseer extends this class
 * and replaces the page-list and history targets.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.SubImgListMakerActivity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.cameraPage.TabCameraActivity;
import com.obmeren.base.ui.mvpPage.historyShow.HistoryShowActivity;

import java.util.List;

/**
 * 图片转PDF：多页取图，在页面列表里查看后交给分享预览页的PDF预览
 */
public class ImgPdfPreviewOverseer extends BaseOverseer {

    public ImgPdfPreviewOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void startCamera() {
        // Uses the tab camera, so several pages can be taken.
        TabCameraActivity.launch(SDAppLication.mCurrentActivity);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The full list is passed on, not just its first image.
        SubImgListMakerActivity.launch(SDAppLication.mCurrentActivity, list);
    }

    @Override
    public void historyClick(View view, FunctionHistoryEntity entity) {
        // Opens the general history viewer with the record.
        HistoryShowActivity.launch(SDAppLication.mCurrentActivity, entity);
    }
}
