/*
 * View contract for the image operation screen. A presenter pushes to it the bitmap and corner
 * points to show, the filter previews, the progress dialog's show and hide, and the end of saving.
 */
package com.obmeren.base.ui.mvpPage.imgOperate;

import android.graphics.Bitmap;

import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.adapter.FliterAdapter;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

import java.util.List;

public interface FunctionImgOperateView extends MvpBaseActView {

    void setShowBitmap(Bitmap bitmap);

    void setPoint(boolean isSelectAll, TempPoint[] points);

    void setFliterBitmaps(List<FliterAdapter.FliterHolder> list);

    void addFliterBitmap(FliterAdapter.FliterHolder fliterHolder);

    void showProgressDialog(String message);

    void hideProgressDialog();

    void finishSaveImgDaoEntity();
}
