/*
 * Table recognition flow: it reuses the text OCR flow's single-shot camera and limit hint. It
 * sends the first image to the Excel OCR page with the table OCR type. History is the recent OCR
 * images whose last OCR type equals that table type.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.YoutuController;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.NewExcelOcrActivity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;

import java.util.List;

/**
 * 表格识别：单拍取一页（拍照后在表格调整页裁切），交给表格识别页生成Excel
 */
public class TableOcrOverseer extends TextOcrOverseer {
    /**
     * OCR type id used for the table OCR item lookup and for the history filter.
     */
    private static final int OCR_TYPE_TABLE = 13;

    public TableOcrOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first image is sent; justMade is true only for the exact list object made by
        // builder2ImgAndSave.
        NewExcelOcrActivity.launchOcrActivityWithResult(SDAppLication.mCurrentActivity, REQUEST_OCR, list.get(0),
                YoutuController.getInstance().getMainItemEntityNoCopy(OCR_TYPE_TABLE), NewExcelOcrActivity.MODE_OCR_NOT_CREATE, false, list == mMade);
    }

    @Override
    public void historyClick(View view, FunctionHistoryEntity entity) {
        // History opens in show-only mode, using the shorter launch overload.
        NewExcelOcrActivity.launchOcrActivityWithResult(SDAppLication.mCurrentActivity, REQUEST_OCR, entity.getImgDaoEntity(),
                YoutuController.getInstance().getMainItemEntityNoCopy(OCR_TYPE_TABLE), NewExcelOcrActivity.MODE_JUSTSHOW);
    }

    @Override
    protected boolean isOwnOcrType(int ocrType) {
        // Replaces the text type check, so only table results appear in this history.
        return ocrType == OCR_TYPE_TABLE;
    }
}
