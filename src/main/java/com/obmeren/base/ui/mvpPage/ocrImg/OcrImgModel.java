/*
 * Model of the OCR image page; it adds nothing to the MVP base model.
 */
package com.obmeren.base.ui.mvpPage.ocrImg;

import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

public class OcrImgModel extends MvpBaseModel {
}
