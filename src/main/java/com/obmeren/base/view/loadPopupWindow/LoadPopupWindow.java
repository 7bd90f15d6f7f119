/*
 * A full-screen popup with a progress title and a cancel button, obtained through
 * create(activity). show centers it on the activity's decor view. Cancel dismisses it and then
 * notifies the listener. destory dismisses it and drops the listener and activity, after which
 * show does nothing.
 */
package com.obmeren.base.view.loadPopupWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmeren.base.R;

/**
 * 识别等待窗口：进度文字和取消按钮
 */
public class LoadPopupWindow extends PopupWindow {

    private Activity mActivity;
    private TextView mTvTitle;
    private LoadPopupListener mLoadPopupListener;

    public static LoadPopupWindow create(Activity activity) {
        return new LoadPopupWindow(activity);
    }

    private LoadPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_load_h, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mActivity = activity;
        mTvTitle = getContentView().findViewById(R.id.tv_loadpopup_title);
        getContentView().findViewById(R.id.tv_loadpopup_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the listener sees it already
                // closed.
                dismiss();
                if (mLoadPopupListener != null) {
                    mLoadPopupListener.onLoadPopupCancle();
                }
            }
        });

    }

    public void setLoadPopupListener(LoadPopupListener listener) {
        mLoadPopupListener = listener;
    }

    public void show() {
        // Nothing is shown if the activity is gone or finishing, or if the popup is already
        // showing, so repeated calls do not stack.
        if (mActivity != null && !mActivity.isFinishing() && !isShowing()) {
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 带广告位的等待窗口；广告SDK不在时与 show() 相同
     */
    public void showAd() {
        show();
    }

    public void setProgressTitle(String title) {
        mTvTitle.setText(title);
    }

    public void destory() {
        dismiss();
        mLoadPopupListener = null;
        mActivity = null;
    }
}
