/*
 * View contract for the single-image editor: the presenter pushes the image, the crop points and
 * the filter thumbnails, reads the user's points and rotation on save, and returns the saved
 * entity through setBackResult.
 */
package com.obmeren.base.ui.mvpPage.functionOperatePage;

import android.graphics.Bitmap;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.adapter.FliterAdapter;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.ArrayList;

public interface FunctionOperateView extends MvpBaseActView {

    void setBackResult(ImgDaoEntity imgDaoEntity);

    void showImg(Bitmap bitmap);

    /**
     * @param needSyncCrop true 时全图裁剪
     */
    void showPoints(boolean needSyncCrop);

    void showFliterEntityList(ArrayList<FliterAdapter.FliterHolder> list);

    int getRotate();

    TempPoint[] getPoints();
}
