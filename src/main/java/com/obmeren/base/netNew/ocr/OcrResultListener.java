/*
 * Callbacks for one OCR request, each tagged with httpIndex. Text, table and card results arrive
 * through separate success methods, each with an isEmpty flag; failures carry a message and a
 * state code.
 */
package com.obmeren.base.netNew.ocr;

import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;

import java.util.List;

/**
 * OCR结果回调
 */
public interface OcrResultListener {

    void startOcr(int httpIndex);

    void ocrTextSuccess(int httpIndex, boolean isEmpty, String text);

    void ocrTableSuccess(int httpIndex, boolean isEmpty, String filePath);

    void ocrCardSuccess(int httpIndex, boolean isEmpty, List<OcrCardItemEntity> list);

    void ocrFail(int httpIndex, String info, int stateCode);

    void finishOcr(int httpIndex, boolean isCancle);
}
