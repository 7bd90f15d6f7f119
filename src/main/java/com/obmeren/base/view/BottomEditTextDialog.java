/*
 * A dialog whose look comes from the BottomEditTextDialog style; it sets no content itself.
 */
package com.obmeren.base.view;

import android.app.Dialog;
import android.content.Context;

import com.obmeren.base.R;

/**
 * 底部输入框
 */
public class BottomEditTextDialog extends Dialog {

    public BottomEditTextDialog(Context context) {
        super(context, R.style.BottomEditTextDialog);
    }
}
