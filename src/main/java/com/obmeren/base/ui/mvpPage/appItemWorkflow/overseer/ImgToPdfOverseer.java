/*
 * PDF file flow: it keeps the parent's tab camera, sends the whole list to the image list maker
 * page, and opens history records in the PDF history viewer.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.historyShow.NewPdfHistoryShowActivity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.imgListMaker.ImgListMakerActivity;

import java.util.List;

/**
 * PDF文件：图片交给页面列表，设置后生成PDF存入PDF目录，记入历史并打开查看
 */
public class ImgToPdfOverseer extends ImgPdfPreviewOverseer {

    public ImgToPdfOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Uses a different list page from the parent's SubImgListMakerActivity.
        ImgListMakerActivity.launch(SDAppLication.mCurrentActivity, list);
    }

    @Override
    public void historyClick(View view, FunctionHistoryEntity entity) {
        // Overrides the parent so that records open in the PDF history viewer.
        NewPdfHistoryShowActivity.launch(SDAppLication.mCurrentActivity, entity);
    }
}
