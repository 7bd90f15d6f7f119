package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.YoutuController;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.ocrResult.CardOcrActivity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;

import java.util.Arrays;
import java.util.List;

/**
 * 卡证识别：按图片的证件类型识别（没有类型时按名片），交给卡证识别页
 */
public class CardOcrOverseer extends TextOcrOverseer {
    private static final int CARD_TYPE_NAMECARD = 2;
    /**
     * 卡证的识别类型
     */
    private static final List<Integer> CARD_TYPES = Arrays.asList(1, 2, 3, 4, 5, 6, 10, 11, 12, 14);

    public CardOcrOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        launchCardOcr(list.get(0), OCR_MODE_CREATE);
    }

    @Override
    public void historyClick(View view, FunctionHistoryEntity entity) {
        launchCardOcr(entity.getImgDaoEntity(), OCR_MODE_JUSTSHOW);
    }

    @Override
    protected boolean isOwnOcrType(int ocrType) {
        return CARD_TYPES.contains(ocrType);
    }

    private void launchCardOcr(ImgDaoEntity entity, int mode) {
        int cardType = entity.getCardType() > 0 ? entity.getCardType() : CARD_TYPE_NAMECARD;
        CardOcrActivity.launchOcrActivityWithResult(SDAppLication.mCurrentActivity, REQUEST_OCR, entity,
                YoutuController.getInstance().getMainItemEntityNoCopy(cardType), mode);
    }
}
