/*
 * Contract for the jigsaw activity: takes a watermark's text and bitmap, and returns its
 * JigsawLayouts and toolbar title.
 */
package com.obmeren.base.ui.mvpPage.jigsawPage;

import android.graphics.Bitmap;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;

import java.util.List;

public interface JigsawPageView extends MvpBaseActView {
    void setWaterMark(String text, Bitmap bitmap);

    List<JigsawLayout> getAllJigsawLayouts();

    String getToolbarTitle();
}
