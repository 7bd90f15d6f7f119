/*
 * Decides whether an image entity can be picked for translation, which requires non-blank OCR
 * text. It also gives the hint text shown when the entity cannot be picked, chosen from its OCR
 * state.
 */
package com.obmeren.base.ui.mvpPage.selectDocumentPage.adapterFliter;

import android.text.TextUtils;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

/**
 * Description: 翻译过滤
 */
public class TranslateFliter implements SelectImgdaoFliter {
    @Override
    public boolean selectAble(ImgDaoEntity bean) {
        // Whitespace-only OCR text counts as empty after trim, so a result of "  " is not
        // selectable.
        if (bean != null && bean.getOcrTextResult() != null && !TextUtils.isEmpty(bean.getOcrTextResult().trim())) {
            return true;
        }
        return false;
    }

    @Override
    public String enableTips(ImgDaoEntity bean) {
        if (bean == null) {
            return "数据错误";
        }
        switch (bean.getOcrStates()) {
            case 0:
                return "请先文字识别";
            case 1:
                return "";
            case 2:
                return "未发现文字";
            case 3:
                return "请先文字识别";
            default:
                return "请先文字识别";
        }
    }
}
