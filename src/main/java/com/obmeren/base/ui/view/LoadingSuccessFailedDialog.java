/*
 * Dialog with a spinner and a title. Its views exist only after onCreate, so a state set earlier
 * is stored and applied there through bindState. Any state other than loading hides the spinner
 * and starts a timer that dismisses the dialog and calls PromptEnd.
 */
package com.obmeren.base.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmeren.base.R;

/**
 * 加载中 / 成功 / 失败 提示框。
 * 状态 1000 加载中；1001 成功、1002 失败：显示一会儿后关闭，再回调 PromptEnd.finish(状态)
 */
public class LoadingSuccessFailedDialog extends Dialog {

    private static final int STATE_LOADING = 1000;
    /**
     * Delay in milliseconds before a non-loading state closes the dialog.
     */
    private static final long PROMPT_TIME = 1000;

    private ProgressBar mPbLoading;
    private TextView mTvTitle;
    private int mState;
    private String mTitle;
    private PromptEnd mPromptEnd;

    /**
     * A single shared Runnable, so removeCallbacks can cancel a pending close when the state
     * changes again.
     */
    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (mPromptEnd != null) {
                // mState is read when the Runnable runs, so the callback gets the latest state.
                mPromptEnd.finish(mState);
            }
        }
    };

    public LoadingSuccessFailedDialog(Context context, int state, String title) {
        super(context, R.style.dialog_normal);
        mState = state;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_success_failed);
        setCanceledOnTouchOutside(false);
        mPbLoading = findViewById(R.id.pb_loadingdialog);
        mTvTitle = findViewById(R.id.tv_loadingdialog_title);
        // Applies the state given to the constructor; for a non-loading state the close timer
        // starts only here, when the dialog is first shown.
        bindState();
    }

    public void setState(int state, String title, PromptEnd promptEnd) {
        mState = state;
        mTitle = title;
        // The PromptEnd is set only here; a dialog configured only through the constructor closes
        // without a callback.
        mPromptEnd = promptEnd;
        bindState();
    }

    public void setTitleText(String title) {
        mTitle = title;
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    private void bindState() {
        // Before onCreate the views are null; the stored values are applied later from onCreate.
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setText(mTitle);
        // Cancels any pending close, so a success state followed quickly by loading does not close
        // the dialog.
        mTvTitle.removeCallbacks(mEndRunnable);
        if (mState == STATE_LOADING) {
            mPbLoading.setVisibility(View.VISIBLE);
        } else {
            mPbLoading.setVisibility(View.GONE);
            mTvTitle.postDelayed(mEndRunnable, PROMPT_TIME);
        }
    }

    public interface PromptEnd {
        void finish(int which);
    }
}
