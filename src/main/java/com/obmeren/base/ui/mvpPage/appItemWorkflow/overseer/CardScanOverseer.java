/*
 * Card scan flow: images come from the tab camera, and the whole list goes to the card jigsaw page
 * together with the chosen image type.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.cameraPage.TabCameraActivity;
import com.obmeren.base.ui.mvpPage.functionJigsawCard.FunctionJigsawCardActivity;

import java.util.List;

/**
 * 证件扫描：证件相机取正反面，交给证件合成页
 */
public class CardScanOverseer extends BaseOverseer {
    public CardScanOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void startCamera() {
        TabCameraActivity.launch(SDAppLication.mCurrentActivity);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The image type set during capture decides how the jigsaw page combines the images.
        FunctionJigsawCardActivity.launch(SDAppLication.mCurrentActivity, getImgType(), list);
    }
}
