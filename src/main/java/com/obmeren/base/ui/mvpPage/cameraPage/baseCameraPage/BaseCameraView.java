/*
 * Camera page view contract that receives a finished picture's temporary image path and its
 * thumbnail path.
 */
package com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface BaseCameraView extends MvpBaseActView {

    void makePictureFinish(String tempSrcPath, String tempThumbSrcPath);
}
