/*
 * View contract of the puzzle page. The presenter pushes the image list and title into it and
 * reads the toolbar title back. When saving, it reaches the adapter for the page layouts and the
 * watermark.
 */
package com.obmeren.base.ui.mvpPage.puzzlePage;

import android.view.View;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.adapter.jigsawAdapter.PuzzleFillAdapter;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;
import com.obmeren.base.view.SizeImageView;

import java.util.List;

public interface PuzzlePageView extends MvpBaseActView {
    void setDataList(List<ImgDaoEntity> list);

    void setTitle(String title);

    List<SizeImageView> getSizeImageViewList();

    PuzzleFillAdapter getAdapter();

    /**
     * 放下正在拖动的图片
     */
    View bionics(boolean visibility);

    String getToolbarTitle();
}
