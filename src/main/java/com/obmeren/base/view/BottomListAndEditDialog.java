/*
 * A bottom-anchored dialog for the text placed between pages, offering a radio list of four fixed
 * separators plus a free-text field. setSelectItem preloads the current value into one or the
 * other. The OK button hands back the typed text if there is any, otherwise the checked list
 * entry, then closes.
 */
package com.obmeren.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obmeren.base.R;

/**
 * 底部弹窗：多段文字的分隔符，从列表里选或自己输入
 */
public class BottomListAndEditDialog extends Dialog implements View.OnClickListener {
    /** 列表中各项对应的分隔符：空行、换行、空格、无 */
    private static final String[] CUT_STRS = {"\n\n", "\n", " ", ""};
    /**
     * The radio buttons must be the group's direct children in CUT_STRS order, because positions
     * map to that array by index.
     */
    private final RadioGroup mRgList;
    private final EditText mEtCustom;
    private SelectBackListener mSelectBackListener;

    public interface SelectBackListener {
        void selectBack(String cutStr);
    }

    public BottomListAndEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_bottomlistandedit);
        getWindow().setGravity(Gravity.BOTTOM);
        // Stretches the window to full width, with height wrapping the content at the bottom of
        // the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRgList = findViewById(R.id.rg_bottomlistandedit_list);
        mEtCustom = findViewById(R.id.et_bottomlistandedit_custom);
        findViewById(R.id.tv_bottomlistandedit_ok).setOnClickListener(this);
    }

    public void setSelectBackListener(SelectBackListener selectBackListener) {
        mSelectBackListener = selectBackListener;
    }

    /**
     * 选中当前的分隔符，列表里没有的放进输入框
     */
    public void setSelectItem(String cutStr) {
        for (int i = 0; i < CUT_STRS.length; i++) {
            // Only an exact match counts: "\n\n" checks the first button, while "---" matches none
            // and goes into the field.
            if (CUT_STRS[i].equals(cutStr)) {
                ((RadioButton) mRgList.getChildAt(i)).setChecked(true);
                mEtCustom.setText("");
                return;
            }
        }
        // No list entry applies, so any earlier check is cleared.
        mRgList.clearCheck();
        mEtCustom.setText(cutStr);
    }

    @Override
    public void onClick(View v) {
        String cutStr = mEtCustom.getText().toString();
        // Typed text wins over the list, and an empty field falls back to the checked button.
        if (TextUtils.isEmpty(cutStr)) {
            int index = mRgList.indexOfChild(mRgList.findViewById(mRgList.getCheckedRadioButtonId()));
            // With nothing checked, getCheckedRadioButtonId gives -1, findViewById gives null and
            // indexOfChild gives -1. Math.max turns that into 0, the blank-line separator.
            cutStr = CUT_STRS[Math.max(index, 0)];
        }
        if (mSelectBackListener != null) {
            mSelectBackListener.selectBack(cutStr);
        }
        dismiss();
    }
}
