/*
 * Card recognition flow. The camera opens with the name card type preselected. The first image
 * then goes to the card OCR page with the card type chosen in this order: the type picked in the
 * camera, then the image's own card type, then the name card type. History is the recent OCR
 * images whose last OCR type is in CARD_TYPES.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.YoutuController;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.ocrResult.CardOcrActivity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.cameraPage.TraditionTabCameraActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 卡证识别：在相机里选证件类型，按选中的类型识别（没选时按图片的类型，再没有按名片），交给卡证识别页
 */
public class CardOcrOverseer extends TextOcrOverseer {
    /**
     * This is the type preselected in the camera and the last fallback in launchCardOcr.
     */
    private static final int CARD_TYPE_NAMECARD = 2;
    /**
     * 卡证的识别类型
     */
    private static final List<Integer> CARD_TYPES = Arrays.asList(1, 2, 3, 4, 5, 6, 10, 11, 12, 14);

    public CardOcrOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void startCamera() {
        TraditionTabCameraActivity.launch(SDAppLication.mCurrentActivity, CARD_TYPE_NAMECARD, true, null);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // justMade is true only when this is the very list object returned by builder2ImgAndSave,
        // and not merely an equal list.
        launchCardOcr(list.get(0), getImgType(), OCR_MODE_NOT_CREATE, list == mMade);
    }

    @Override
    public void historyClick(View view, FunctionHistoryEntity entity) {
        // pickedType 0 makes the card type come from the image, or from the name card type when
        // the image has none.
        launchCardOcr(entity.getImgDaoEntity(), 0, OCR_MODE_JUSTSHOW, false);
    }

    @Override
    protected boolean isOwnOcrType(int ocrType) {
        return CARD_TYPES.contains(ocrType);
    }

    private void launchCardOcr(ImgDaoEntity entity, int pickedType, int mode, boolean justMade) {
        // For example, pickedType 0 with an image card type of 5 gives 5; if both are 0, it gives
        // CARD_TYPE_NAMECARD (2).
        int cardType = pickedType > 0 ? pickedType : entity.getCardType() > 0 ? entity.getCardType() : CARD_TYPE_NAMECARD;
        CardOcrActivity.launchOcrActivityWithResult(SDAppLication.mCurrentActivity, REQUEST_OCR, entity,
                YoutuController.getInstance().getMainItemEntityNoCopy(cardType), mode, false, justMade);
    }
}
