/*
 * Default scan flow: it inherits every base step unchanged.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;

/**
 * 拍照扫描：多模式相机取图，存入项目后打开项目页
 */
public class TakeAndScanOverseer extends BaseOverseer {
    public TakeAndScanOverseer(AppItem appItem) {
        super(appItem);
    }
}
