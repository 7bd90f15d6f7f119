/*
 * Sends one image for OCR by handing a token, session id, type code and a single-path array to the
 * basic subscribe service. The reply is parsed into OcrModel and delivered to the listener tagged
 * with httpIndex, while upload progress goes to retrofitCallback.
 */
package com.obmeren.base.netNew.ocr;

import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrModel;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;

/**
 * 上传图片到OCR地址识别
 */
public class OcrNetUtils {

    public static void ocr(int httpIndex, String token, String sessionId, int type, String path,
                           OnSuccessAndFaultListener listener, OcrRetrofitCallback retrofitCallback) {
        AppConverter.getBasicSubscribe().ocr(token, sessionId, String.valueOf(type), new String[]{path},
                new OnSuccessAndFaultSub(httpIndex, listener, OcrModel.class), retrofitCallback);
    }
}
