/*
 * Response wrapper that exposes only the nested OCR address entity, through getResult.
 */
package com.obmeren.base.netNew.entity.resultModel;

import com.obmeren.base.netNew.entity.OcrUrlEntity;

/**
 * OCR地址返回
 */
public class OcrUrlModel {
    private OcrUrlEntity result;

    public OcrUrlEntity getResult() {
        return result;
    }
}
