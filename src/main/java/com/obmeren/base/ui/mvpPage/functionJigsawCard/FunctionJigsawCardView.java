/*
 * View contract that the jigsaw card presenter calls from onCreate to lay out the card type and
 * its images.
 */
package com.obmeren.base.ui.mvpPage.functionJigsawCard;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface FunctionJigsawCardView extends MvpBaseActView {
    /**
     * 图片与证件类型已取到，排到页面上
     */
    void imgDaoPrepore(int pageType, List<ImgDaoEntity> imgDaoEntityList);
}
