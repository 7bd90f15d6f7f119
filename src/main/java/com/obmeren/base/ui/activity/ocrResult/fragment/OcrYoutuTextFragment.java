/*
 * Shows recognised text in an editable field, with the original taken from the
 * "OcrYoutuTextFragment_text" argument and kept in mSrcText. getContent reads the field once the
 * view exists and the original before that, so isEmpty and isContentChange work on what the user
 * currently sees.
 */
package com.obmeren.base.ui.activity.ocrResult.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obmeren.base.R;

/**
 * 文字识别结果，可直接修改
 */
public class OcrYoutuTextFragment extends OcrYoutuBaseFragment {

    /**
     * Defaults to "" so trim and equals never meet null when no text was passed.
     */
    private String mSrcText = "";
    private EditText mEtContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ocryoutu_text_h, container, false);
        if (getArguments() != null && getArguments().getSerializable("OcrYoutuTextFragment_text") != null) {
            mSrcText = (String) getArguments().getSerializable("OcrYoutuTextFragment_text");
        }
        mEtContent = view.findViewById(R.id.et_ocryoutu_text);
        mEtContent.setText(mSrcText);
        return view;
    }

    @Override
    public boolean isEmpty() {
        // Text made only of spaces or newlines counts as empty.
        return TextUtils.isEmpty(getContent().trim());
    }

    @Override
    public String getContent() {
        return mEtContent == null ? mSrcText : mEtContent.getText().toString();
    }

    @Override
    public boolean isContentChange() {
        // With original "abc", editing to "abd" gives true; editing back to "abc" gives false
        // again.
        return !mSrcText.equals(getContent());
    }

    @Override
    public void softKeyboardStatus(boolean isShow) {
        // Drops focus from the field when the keyboard is reported hidden; a shown keyboard
        // changes nothing.
        if (!isShow && mEtContent != null) {
            mEtContent.clearFocus();
        }
    }
}
