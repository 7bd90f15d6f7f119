/*
 * View contract for the history viewer: toolbar and header titles, one of three display modes,
 * plus progress and watermark calls.
 */
package com.obmeren.base.ui.mvpPage.historyShow;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

/**
 * 历史查看页：PDF用阅读器显示，图片用大图显示
 */
public interface HistoryShowView extends MvpBaseActView {
    void setToolbarTitle(String title);

    void showTitle(String title, String createTime);

    void showPdf(String pdfPath);

    void showImg(String imgPath);

    void showProgress(String content);

    void hideProgress();

    void showRemoveWater();

    void setData(List<String> paths);
}
