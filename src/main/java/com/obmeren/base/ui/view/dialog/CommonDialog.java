/*
 * A dialog using the dialog_normal style, whose content is either a View passed in or a view
 * inflated from a layout resource the first time the dialog is created. onCreate also clears the
 * platform title divider, sets the soft keyboard mode and makes the dialog cancelable. onDestory
 * only dismisses it.
 */
package com.obmeren.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.obmeren.base.R;

public class CommonDialog extends Dialog {
    private int mLayoutRes;
    private View mView;


    public CommonDialog(@NonNull Context context, int layoutRes) {
        super(context, R.style.dialog_normal);
        mLayoutRes = layoutRes;
    }

    public CommonDialog(@NonNull Context context, View layout) {
        super(context, R.style.dialog_normal);
        this.mView = layout;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The framework title divider is looked up by name at runtime, and the null check skips
        // the recolouring when no such view is found.
        int tid = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(tid);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        // The keyboard starts hidden, and the window resizes instead of being covered when the
        // keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 未传入View时按布局资源创建
        if (mView == null) {
            // Inflating with a null root means the layout root's own layout params are not applied
            // here.
            mView = LayoutInflater.from(getContext()).inflate(mLayoutRes,
                    null);
        }

        setContentView(mView);
        setCancelable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only delegates to dismiss; callers use it as a teardown hook.
     */
    public void onDestory() {
        dismiss();
    }


}
