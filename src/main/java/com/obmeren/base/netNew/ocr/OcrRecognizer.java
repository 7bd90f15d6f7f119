/*
 * Runs one OCR request at a time and relays its outcome to the caller's OcrResultListener,
 * optionally behind a progress popup. Builder fills an OcrRecognizerConfig. ocr() checks login,
 * calls startOcr, then passes a new OcrOnSuccessAndFaultListener and an OcrRetrofitCallback, both
 * pointing back here, to OcrNetUtils.ocr. Parsed results return through the OcrResultListener
 * methods, and upload progress and transport failures through the OcrRetrofitListener methods.
 * After cancleOcr, every callback is dropped and the caller hears finishOcr(true) once; each ocr()
 * call resets this.
 */
package com.obmeren.base.netNew.ocr;

import android.app.Activity;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.ocrWindow.OcrPopupWindow;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OcrRecognizer implements OcrResultListener, OcrPopupWindow.OcrPopupWindowBack, OcrRetrofitCallback.OcrRetrofitListener {

    private OcrRecognizerConfig mConfig;
    private OcrPopupWindow mOcrPopupWindow;
    private OcrOnSuccessAndFaultListener mOcrOnSuccessAndFaultListener;
    private boolean isCancle = false;
    private boolean isCancleNotified = false;


    /**
     * Reachable only through Builder.build, which always passes its config. The null fallback
     * would therefore only supply defaults with no activity or listener.
     */
    private OcrRecognizer(OcrRecognizerConfig config) {
        if (config == null) {
            mConfig = new OcrRecognizerConfig();
        } else {
            mConfig = config;
        }
    }

    //OCR识别
    public void ocr(int httpIndex, int type, String base64) {
        // Resetting both flags lets a cancelled recognizer be reused. The previous parser listener
        // keeps its own cancelled flag, so its late responses stay silent.
        isCancle = false;
        isCancleNotified = false;
        // Without a token login, no request is sent; the caller gets finishOcr(true) as if
        // cancelled, with no startOcr before it.
        if (!UserInfoController.getInstance().isTokenLogin()) {
            ToastUtils.showNormal("请登录");
            if (mConfig != null && mConfig.ocrResultListener != null) {
                mConfig.ocrResultListener.finishOcr(httpIndex, true);
            }

            return;
        }

        // Runs first, so the caller's startOcr and the popup precede handing the request to
        // OcrNetUtils.
        startOcr(httpIndex);
        mOcrOnSuccessAndFaultListener = new OcrOnSuccessAndFaultListener(httpIndex, this);
        String token = UserInfoController.getInstance().getToken();
        String sessionId = UserInfoController.getInstance().getSessionid();
        LogUtils.e("ocrutil:", "000:" + base64);
        OcrNetUtils.ocr(httpIndex,token, sessionId, type, base64, mOcrOnSuccessAndFaultListener, new OcrRetrofitCallback(httpIndex,this));
    }

    /**
     * Sets the flag here, and setCancle then calls back into finishOcr below. There isCancled
     * sends the single caller notification and dismisses the popup. With no request started, only
     * the flag is set, and the next ocr() clears it.
     */
    public void cancleOcr() {
        isCancle = true;
        if (mOcrOnSuccessAndFaultListener != null) {
            mOcrOnSuccessAndFaultListener.setCancle(true);
        }

    }

    /**
     * The config is cleared before the listener is cancelled, so the finishOcr(true) that
     * setCancle triggers finds no caller listener and is not forwarded.
     */
    public void onDestory() {
        if (mConfig != null) {
            mConfig.onDestory();
            mConfig = null;
        }

        if (mOcrOnSuccessAndFaultListener != null) {
            mOcrOnSuccessAndFaultListener.setCancle(true);
            mOcrOnSuccessAndFaultListener = null;
        }
        if (mOcrPopupWindow != null) {
            mOcrPopupWindow.dismiss();
            mOcrPopupWindow.onDestory();
        }
    }

    /**
     * build hands over this same config instance, so setters called after build, or changes made
     * through getConfig, still affect the built recognizer.
     */
    public static class Builder {
        final OcrRecognizerConfig config;

        private Builder(Activity activity) {
            config = new OcrRecognizerConfig();

            config.activity = activity;
        }

        public final static Builder create(Activity activity) {
            return new Builder(activity);
        }


        public OcrRecognizerConfig getConfig() {
            return config;
        }

        public OcrRecognizer build() {
            return new OcrRecognizer(this.config);
        }

        public Builder setShowAd(boolean isShowAd) {
            config.isShowAd = isShowAd;
            return this;
        }

        public Builder setShowLoadWindow(boolean isShowLoadWindow) {
            config.isShowLoadWindow = isShowLoadWindow;
            return this;
        }

        public Builder setOcrResultListener(OcrResultListener ocrResultListener) {
            config.ocrResultListener = ocrResultListener;
            return this;
        }


    }

    /**
     * Fields are read on every callback; onDestory clears the activity and listener but leaves the
     * two flags.
     */
    public static class OcrRecognizerConfig {
        //是否显示广告
        public boolean isShowAd = false;
        //是否显示加载提示窗口
        public boolean isShowLoadWindow = true;

        public Activity activity = null;

        public OcrResultListener ocrResultListener = null;

        public void onDestory() {
            activity = null;
            ocrResultListener = null;
        }

    }

    /**
     * The popup is created once and reused across requests. It is shown only when isShowLoadWindow
     * is set and an activity is present.
     */
    @Override
    public void startOcr(int httpIndex) {
        if (isCancled(httpIndex)) {
            return;
        }
        if (mConfig != null && mConfig.ocrResultListener != null) {
            mConfig.ocrResultListener.startOcr(httpIndex);
        }
        if (mConfig != null && mConfig.isShowLoadWindow && mConfig.activity != null) {
            if (mOcrPopupWindow == null) {
                mOcrPopupWindow = new OcrPopupWindow(mConfig.activity);
                mOcrPopupWindow.setOcrPopupWindowBack(this);
            }

            mOcrPopupWindow.showAtLocation(mConfig.activity.getWindow().getDecorView());
        }
        if (mConfig != null && mConfig.isShowAd) {
            showAd();
        }

    }

    private void showAd() {
    }

    /**
     * This check has side effects. While cancelled, finishOcr(true) is sent once per request, and
     * the popup is dismissed whether or not a listener is set.
     */
    private boolean isCancled(int httpIndex) {
        // The flag is cleared only by ocr(), so until then every callback on this object returns
        // true here.
        if (isCancle) {
            if (!isCancleNotified) {
                isCancleNotified = true;
                if (mConfig != null && mConfig.ocrResultListener != null) {
                    mConfig.ocrResultListener.finishOcr(httpIndex, true);
                }
            }
            if (mOcrPopupWindow != null && mOcrPopupWindow.isShowing()) {
                mOcrPopupWindow.dismiss();
            }
        }

        return isCancle;
    }

    /**
     * The four result relays share one shape: drop the call if cancelled, otherwise forward it
     * unchanged. Dismissing the popup is left to finishOcr.
     */
    @Override
    public void ocrTextSuccess(int httpIndex, boolean isEmpty, String text) {
        if (isCancled(httpIndex)) {
            return;
        }
        if (mConfig != null && mConfig.ocrResultListener != null) {
            mConfig.ocrResultListener.ocrTextSuccess(httpIndex, isEmpty, text);
        }
    }

    @Override
    public void ocrTableSuccess(int httpIndex, boolean isEmpty, String filePath) {
        if (isCancled(httpIndex)) {
            return;
        }
        if (mConfig != null && mConfig.ocrResultListener != null) {
            mConfig.ocrResultListener.ocrTableSuccess(httpIndex, isEmpty, filePath);
        }
    }

    @Override
    public void ocrCardSuccess(int httpIndex, boolean isEmpty, List<OcrCardItemEntity> list) {
        if (isCancled(httpIndex)) {
            return;
        }
        if (mConfig != null && mConfig.ocrResultListener != null) {
            mConfig.ocrResultListener.ocrCardSuccess(httpIndex, isEmpty, list);
        }
    }

    @Override
    public void ocrFail(int httpIndex, String info, int stateCode) {
        if (isCancled(httpIndex)) {
            return;
        }
        if (mConfig != null && mConfig.ocrResultListener != null) {
            mConfig.ocrResultListener.ocrFail(httpIndex, info, stateCode);
        }
    }

    /**
     * The parameter shadows the field, and the parameter is what gets forwarded. After a popup
     * cancel, the field is still false, so the caller receives finishOcr(true) through this path
     * rather than through isCancled.
     */
    @Override
    public void finishOcr(int httpIndex, boolean isCancle) {
        if (isCancled(httpIndex)) {
            return;
        }
        if (mConfig != null && mConfig.ocrResultListener != null) {
            mConfig.ocrResultListener.finishOcr(httpIndex, isCancle);
        }
        if (mOcrPopupWindow != null && mOcrPopupWindow.isShowing()) {
            mOcrPopupWindow.dismiss();
        }
    }

    /**
     * Cancels only the parser listener, not this object's flag. Parsed results stop, but progress
     * and transport failures still reach onLoading and onFailure.
     */
    @Override
    public void ocrPopupWindowCancle() {
        if (mOcrOnSuccessAndFaultListener != null) {
            mOcrOnSuccessAndFaultListener.setCancle(true);
        }
    }


    /**
     * Performs only the cancel check; parsed results arrive through the
     * OcrOnSuccessAndFaultListener instead.
     */
    @Override
    public void onSuccess(int httpIndex, Call call, Response response) {
        if (isCancled(httpIndex)) {
            return;
        }
    }

    /**
     * Reports the throwable's message, which may be null, with code 0, then finishes with false.
     */
    @Override
    public void onFailure(int httpIndex, Call call, Throwable t) {
        if (isCancled(httpIndex)) {
            return;
        }
        if (mConfig != null && mConfig.ocrResultListener != null) {
            mConfig.ocrResultListener.ocrFail(httpIndex, t.getMessage(), 0);
            mConfig.ocrResultListener.finishOcr(httpIndex, false);
        }
    }

    /**
     * The fraction is computed in float, for example progress 512 of total 2048 gives 0.25. A zero
     * total yields Infinity, or NaN when progress is also zero.
     */
    @Override
    public void onLoading(int httpIndex, long total, long progress) {
        if (isCancled(httpIndex)) {
            return;
        }
        if (mOcrPopupWindow != null) {
            mOcrPopupWindow.setProgress(progress * 1.0f / total);
        }
    }
}
