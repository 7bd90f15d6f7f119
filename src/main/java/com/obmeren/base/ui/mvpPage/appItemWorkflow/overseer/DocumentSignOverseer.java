/*
 * Document signing flow: the single-shot camera takes one page, and that page opens in the signing
 * page in signing mode. A history record reopens the signing page with the record itself.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.documentSignPage.DocumentSignActivity;

import java.util.List;

/**
 * 文档签名：单拍取一页，交给签名页
 */
public class DocumentSignOverseer extends BaseOverseer {
    /**
     * Mode value passed to DocumentSignActivity on both the new-image path and the history path.
     */
    private static final int MODE_SIGN = 2;
    /**
     * Passed only on the new-image path.
     */
    private static final int TYPE_SHARE = 0;

    public DocumentSignOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void startCamera() {
        SingleCameraActivity.launch(SDAppLication.mCurrentActivity);
    }

    @Override
    public boolean isSingleImg() {
        // Marks this flow as taking only one page.
        return true;
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first image is used; any others in the list are ignored.
        DocumentSignActivity.launch(SDAppLication.mCurrentActivity, MODE_SIGN, list.get(0), TYPE_SHARE);
    }

    @Override
    public void historyClick(View view, FunctionHistoryEntity entity) {
        // Passes the history record instead of an image, using the overload without a type.
        DocumentSignActivity.launch(SDAppLication.mCurrentActivity, MODE_SIGN, entity);
    }
}
