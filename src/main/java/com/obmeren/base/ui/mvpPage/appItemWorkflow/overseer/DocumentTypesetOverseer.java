/*
 * Document typesetting flow: the detail page offers only the new-page entry, and every other step
 * is left at the base default.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.view.View;

import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.view.OperateItemView;

/**
 * 文档排版：只从新建页面开始
 */
public class DocumentTypesetOverseer extends BaseOverseer {
    public DocumentTypesetOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void initOperateView(OperateItemView dao, OperateItemView ablum, OperateItemView camera, OperateItemView newpage) {
        // All three image sources are hidden, so the flow can only start from a new blank page.
        dao.setVisibility(View.GONE);
        ablum.setVisibility(View.GONE);
        camera.setVisibility(View.GONE);
        newpage.setVisibility(View.VISIBLE);
    }
}
