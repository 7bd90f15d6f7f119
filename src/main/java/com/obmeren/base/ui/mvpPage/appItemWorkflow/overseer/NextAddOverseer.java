/*
 * "Add more" flow: instead of opening a page, it posts the new images on the default EventBus for
 * whichever page is listening.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.MakerListDataChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 继续添加：新图片交回打开相机的页面
 */
public class NextAddOverseer extends BaseOverseer {
    public NextAddOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        // Posts the list as it is, with no null or empty check, so subscribers receive empty or
        // null lists as well.
        EventBus.getDefault().post(new MakerListDataChangeEvent(list));
    }
}
