/*
 * Shows a text with a suffix appended while keeping the bare text. setText stores the text, shows
 * text plus suffix, and passes the bare text to the optional TextSetListener. setSuffixStr re-runs
 * setText with the stored text, so a new suffix appears at once.
 */
package com.obmeren.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示 文字 + 后缀（如 .pdf）；设置文字时把不带后缀的文字交给 TextSetListener
 */
public class SuffixTextView extends AppCompatTextView {

    private String mSuffixStr;
    private CharSequence mText;
    private TextSetListener mTextSetListener;

    public SuffixTextView(Context context) {
        super(context);
    }

    public SuffixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuffixStr(String suffixStr) {
        mSuffixStr = suffixStr;
        // If no text has been stored yet, an empty string is used and only the suffix is visible.
        setText(mText == null ? "" : mText);
    }

    public void setTextSetListener(TextSetListener textSetListener) {
        mTextSetListener = textSetListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mText = text;
        // Concatenation yields a plain String, so "report" with ".pdf" shows "report.pdf".
        super.setText(mSuffixStr == null ? text : text + mSuffixStr, type);
        if (mTextSetListener != null) {
            mTextSetListener.setText(text);
        }
    }

    public interface TextSetListener {
        void setText(CharSequence text);
    }
}
