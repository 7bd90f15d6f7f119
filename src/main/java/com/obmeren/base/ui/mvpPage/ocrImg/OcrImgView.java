/*
 * View contract for the OCR page: read the passed image and title, show them, run OCR on a path,
 * then fetch or share the recognized text.
 */
package com.obmeren.base.ui.mvpPage.ocrImg;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface OcrImgView extends MvpBaseActView {

    String getDataImgUrl();

    String getDataTitle();

    void setImgUrl(String url);

    void setTitle(String name);

    void startOcr(String path);

    String getOcrResult();

    void shareText();
}
