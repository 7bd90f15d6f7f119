/*
 * Translation flow that reuses the OCR base's camera and limit hint. The first image either goes
 * straight to the translation page when TranslateFliter accepts it, or is first recognized in
 * OcrImgActivity, whose callback opens translation with the recognized text. Both launches use the
 * detail activity stored by initOperateView, so that call must come before dealImgDaoEntityList.
 * History uses the app history store, as in the base class.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.app.Activity;
import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.translate.NewDocumentTranslateActivity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.ocrImg.OcrImgActivity;
import com.obmeren.base.ui.mvpPage.selectDocumentPage.adapterFliter.TranslateFliter;
import com.obmeren.base.ui.view.OperateItemView;

import java.util.List;

/**
 * 文本翻译：已有文字的一页（文档导入）直接把文字交给翻译页，拍照、相册的新页先识别文字；也可新建空白翻译
 */
public class TextTranslationOverseer extends TextOcrOverseer {
    // 功能详情页：取图的页面（相机、调整页、选文档页）交出图片后就关闭，识别结果要回到留下的详情页
    private Activity mDetailActivity;

    public TextTranslationOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ImgDaoEntity entity = list.get(0);
        // Captured in a final local so the anonymous callback below can use it.
        final Activity activity = mDetailActivity;
        // An image the filter accepts already carries OCR text, so it skips recognition.
        if (new TranslateFliter().selectAble(entity)) {
            NewDocumentTranslateActivity.launch(activity, entity.getName(), entity.getOcrTextResult());
            return;
        }
        // Recognizes the useful OCR image; translation opens only when the callback delivers the
        // name and text.
        OcrImgActivity.launchForResult(activity, entity.getName(), entity.getUsefulOcrImg(),
                new OcrImgActivity.OcrImgListener() {
                    @Override
                    public void ocrImgBack(String name, String ocrText) {
                        NewDocumentTranslateActivity.launch(activity, name, ocrText);
                    }
                });
    }

    @Override
    public void initOperateView(OperateItemView dao, OperateItemView ablum, OperateItemView camera, OperateItemView newpage) {
        super.initOperateView(dao, ablum, camera, newpage);
        // Stores the detail page activity taken from the context of the dao view.
        mDetailActivity = (Activity) dao.getContext();
        // Turns the new-page entry back on, after the base call hid it, so a blank translation can
        // be started.
        newpage.setVisibility(View.VISIBLE);
    }

    @Override
    public void historyClick(View view, FunctionHistoryEntity entity) {
        // Opens the stored translation record by its title.
        NewDocumentTranslateActivity.launch(SDAppLication.mCurrentActivity, entity.getTitle(), entity);
    }

    /**
     * 历史记录：本功能的翻译记录，而不是文字识别的最近识别
     */
    @Override
    public List<FunctionHistoryEntity> getHistoryList() {
        // Skips the parent's recent-OCR list and returns to the app history keyed by typeStr.
        return AppHistoryController.getInstance().getAppHistoryList(mAppItem.typeStr);
    }

    @Override
    public void historyRemove(FunctionHistoryEntity entity) {
        // Removes the translation record from app history rather than from the recent OCR list.
        AppHistoryController.getInstance().removeAppHistory(entity);
    }
}
