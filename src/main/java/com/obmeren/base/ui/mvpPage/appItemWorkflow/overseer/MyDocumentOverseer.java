/*
 * "My card" flow: images are saved by the base steps, but no page is opened afterwards, and clear
 * lets the caller drop the images added in this flow.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;

import java.util.List;

/**
 * 我的证件：图片存入证件的项目，证件页就在下层，不另开页面
 */
public class MyDocumentOverseer extends BaseOverseer {
    public MyDocumentOverseer(AppItem appItem) {
        super(appItem);
    }

    /**
     * Left empty on purpose, so after saving the flow stays on the page beneath.
     */
    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
    }

    /**
     * 放弃本次添加的图片
     */
    public void clear() {
        // Same reset as workFinish: pending builders are dropped and the target project is
        // forgotten.
        workFinish();
    }
}
