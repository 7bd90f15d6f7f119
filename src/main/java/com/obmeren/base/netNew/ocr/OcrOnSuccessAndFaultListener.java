/*
 * Turns one OCR response into calls on an OcrResultListener. It validates the response and copies
 * the returned cloud count, OCR times and VIP flag into the shared user info, then saves it. It
 * then dispatches by content type to the card, text or table callback. Each branch that returns
 * normally sends finishOcr(index, false) once, after any result or failure callback. After
 * setCancle, both network callbacks return silently, and the listener itself is told
 * finishOcr(httpIndex, true).
 */
package com.obmeren.base.netNew.ocr;

import android.text.TextUtils;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrModel;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrResultContentEntity;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrResultEntity;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;

import java.util.List;

public class OcrOnSuccessAndFaultListener implements OnSuccessAndFaultListener {
    /**
     * Fixed at construction and used only by setCancle; onSuccess and onFault report the index
     * they are handed instead.
     */
    private int httpIndex;

    private OcrResultListener ocrResultListener;
    /**
     * Checked first in both callbacks, so a response arriving after cancellation triggers no
     * listener calls at all.
     */
    private boolean isCancle = false;

    public OcrOnSuccessAndFaultListener(int httpIndex, OcrResultListener ocrResultListener) {
        this.httpIndex = httpIndex;
        this.ocrResultListener = ocrResultListener;
    }

    /**
     * Notifies the listener straight away with the index captured at construction, since no
     * response index is available here.
     */
    public void setCancle(boolean isCancle) {
        this.isCancle = isCancle;
        if (ocrResultListener == null) {
            return;

        }
        ocrResultListener.finishOcr(httpIndex, true);

    }

    /**
     * The content type from the response is switched against these values. A type matching none of
     * them skips every result callback but still reaches the closing finishOcr.
     */
    public final static String CARD = "item";
    public final static String TEXT = "itemstring";
    public final static String TABLE = "itembase64";

    @Override
    public void onSuccess(int index, Object result) {

        LogUtils.e("1111", "000--" + result);
        if (isCancle) {
            return;
        }
        if (ocrResultListener == null) {
            return;

        }
        // Anything that is not an OcrModel is reported as a data error with state code 0, and the
        // request ends here.
        if (result == null || !(result instanceof OcrModel)) {
            ocrResultListener.ocrFail(index, "数据错误", 0);
            ocrResultListener.finishOcr(index, false);
            return;
        }
        OcrModel ocrEntity = (OcrModel) result;
        // Only outer status 1000 continues. Any other value goes to ocrFail with the response's
        // msg, and the status itself is passed as the code.
        if (1000 == ocrEntity.getStatus()) {
            OcrResultEntity ocrResultEntity = ocrEntity.getResult();
            if (ocrResultEntity == null) {
                ocrResultListener.ocrFail(index, "数据错误", 0);
                ocrResultListener.finishOcr(index, false);
                return;
            }
            // Only inner state 1 counts as a result. The account fields are written and saved
            // before the content is checked, so the updated counts persist even when the content
            // then turns out to be missing.
            if (1 == ocrResultEntity.getState()) {
                UserInfoController.getInstance().getAvailableUserInfo().setCloud_count(ocrResultEntity.getCloud_count());
                UserInfoController.getInstance().getAvailableUserInfo().setOcrtimes(ocrResultEntity.getOcrtimes());
                UserInfoController.getInstance().getAvailableUserInfo().setIsvip(ocrResultEntity.isIsvip());
                UserInfoController.getInstance().saveUserInfo();
                LogUtils.e("11111","用户数据更新:"+ocrResultEntity.getOcrtimes());

                OcrResultContentEntity ocrResultContentEntity = ocrResultEntity.getContent();

                if (ocrResultContentEntity == null) {
                    ocrResultListener.ocrFail(index, "数据错误", ocrResultEntity.getState());
                    ocrResultListener.finishOcr(index, false);
                    return;
                }
                switch (ocrResultContentEntity.getType()) //"item" 名片  itembase64 表格 itemstring 文字
                {
                    case CARD:
                        List<OcrCardItemEntity> items = ocrResultContentEntity.getItems();
                        // isEmpty is true for a null or empty list, and the list is forwarded as
                        // is, so a listener may receive null.
                        if (items != null && items.size() > 0) {
                            ocrResultListener.ocrCardSuccess(index, false, ocrResultContentEntity.getItems());
                        } else {
                            ocrResultListener.ocrCardSuccess(index, true, ocrResultContentEntity.getItems());
                        }
                        break;
                    case TEXT:
                        // TextUtils.isEmpty treats null and "" alike, so both report isEmpty true
                        // along with the raw value.
                        if (TextUtils.isEmpty(ocrResultContentEntity.getOcrtext())) {
                            ocrResultListener.ocrTextSuccess(index, true, ocrResultContentEntity.getOcrtext());
                        } else {
                            ocrResultListener.ocrTextSuccess(index, false, ocrResultContentEntity.getOcrtext());
                        }
                        break;
                    case TABLE:
                        // Only the first item's itemstring is used as the table content; any later
                        // items are ignored.
                        if (ocrResultContentEntity.getItems() != null && ocrResultContentEntity.getItems().size() > 0 && ocrResultContentEntity.getItems().get(0) != null) {
                            String tableContent = ocrResultContentEntity.getItems().get(0).getItemstring();
                            if (TextUtils.isEmpty(tableContent)) {
                                ocrResultListener.ocrTableSuccess(index, true, "");
                            } else {
                                try {
                                    // makeExcel builds a file from the content and returns its
                                    // path. Any exception from it is reported as an empty table,
                                    // not as ocrFail.
                                    String filePath = FileUtils.makeExcel(tableContent);

                                    ocrResultListener.ocrTableSuccess(index, false, filePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ocrResultListener.ocrTableSuccess(index, true, "");
                                }

                            }
                        } else {
                            // This branch finishes and returns on its own, so it skips the shared
                            // finishOcr below; the calls the listener sees are the same.
                            ocrResultListener.ocrTableSuccess(index, true, "");
                            ocrResultListener.finishOcr(index, false);
                            return;
                        }
                        break;
                }
            } else {
                ocrResultListener.ocrFail(index, ocrResultEntity.getMessage(), ocrResultEntity.getState());
            }
        } else {
            ocrResultListener.ocrFail(index, ocrEntity.getMsg(), ocrEntity.getStatus());
        }

        // Shared closing notification for every branch that fell through, including server-side
        // failures and unmatched content types.
        ocrResultListener.finishOcr(index, false);
    }

    @Override
    public void onFault(int index, String value) {
        if (isCancle) {
            return;
        }
        if (ocrResultListener == null) {
            return;

        }
        // Transport faults carry no state, so 0 is passed, the same code used for malformed data.
        ocrResultListener.ocrFail(index, value, 0);

        ocrResultListener.finishOcr(index, false);
    }
}
