/*
 * A full-screen popup showing upload progress, with a cancel button. showAtLocation(View) resets
 * the bar to 0 and centers the popup once. setProgress takes a 0-1 fraction. Cancel dismisses the
 * popup and then notifies OcrPopupWindowBack.
 */
package com.obmeren.base.view.ocrWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.obmeren.base.R;

/**
 * 识别上传进度窗口，可取消
 */
public class OcrPopupWindow extends PopupWindow {

    private ProgressBar mProgressBar;
    private OcrPopupWindowBack mOcrPopupWindowBack;

    public interface OcrPopupWindowBack {
        void ocrPopupWindowCancle();
    }

    public OcrPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_ocr_h, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mProgressBar = getContentView().findViewById(R.id.pb_ocrpopup_progress);
        getContentView().findViewById(R.id.tv_ocrpopup_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOcrPopupWindowBack != null) {
                    mOcrPopupWindowBack.ocrPopupWindowCancle();
                }
            }
        });

    }

    public void setOcrPopupWindowBack(OcrPopupWindowBack back) {
        mOcrPopupWindowBack = back;
    }

    public void showAtLocation(View parent) {
        // The reset happens even when the popup is already showing, so reopening starts again from
        // 0.
        mProgressBar.setProgress(0);
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * @param progress 上传进度 0-1
     */
    public void setProgress(float progress) {
        // Scaled to a 0-100 bar and truncated; 0.257 becomes 25.
        mProgressBar.setProgress((int) (progress * 100));
    }

    public void onDestory() {
        // Only the callback is dropped; the window is not dismissed here.
        mOcrPopupWindowBack = null;
    }
}
